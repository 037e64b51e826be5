package com.brivotra.fivefold.entity;

/** A shop of the card home's list: the same as a shop of the other lists. */
public class FiveMainShopInfo extends FiveShopMainInfo {
}
