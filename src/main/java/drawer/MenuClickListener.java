package drawer;

import android.view.View;

import com.zenberel.comfocontrol.ui.fragment.DrawerFragment;

/**
 * A click on a drawer item; DrawerFragment.selectMenuItem derives the menu number from the view's
 * id, so the kind given here is not used.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final DrawerFragment fragment;
    public final int kind;

    public MenuClickListener(DrawerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DrawerFragment.selectMenuItem(fragment, view);
    }
}
