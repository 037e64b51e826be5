package com.brivotra.games.acty;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.brivotra.games.fragment.Game_Detial_Fragment;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

/** A game's detail page: Game_Detial_Fragment for the "pid" it is started with, over a bottom bar. */
public class Game_Detial_Activity extends FragmentActivity {

	private TextView game_down;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detial_acty);
		((TopBarCommonView) findViewById(R.id.myTopBar)).top_title.setText("游戏详情");
		game_down = (TextView) findViewById(R.id.game_down);
		// GameStatic is filled before the fragment is added, so these values are set by the time
		// the fragment runs.
		GameStatic.pid = getIntent().getStringExtra("pid");
		GameStatic.mycontext = this;
		GameStatic.bom_layout = findViewById(R.id.bom_layout);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.game_fragment, new Game_Detial_Fragment()).commit();
	}

	/** Called once the game is loaded: the bottom bar shows its download size. */
	public void rigits() {
		// GameStatic.myAbst must hold a parsed game by now, or this throws.
		game_down.setText("下载 (" + GameStatic.myAbst.gameBean.getSize() + ")");
	}
}
