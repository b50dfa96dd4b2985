// Stand-in for support-v13's android.support.v13.app.FragmentStatePagerAdapter (not served): a
// PagerAdapter whose pages are android.app.Fragments from getItem. A page leaving the pager is
// removed from the FragmentManager and only its saved state is kept; coming back, getItem builds a
// new fragment that gets that state. Adds and removes gather in one transaction committed in
// finishUpdate.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Without a saveState or restoreState override, unlike the library, page states kept here are lost
 * when the pager saves its own state.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

  private final FragmentManager fragmentManager;
  private FragmentTransaction curTransaction;
  private final ArrayList<Fragment> fragments = new ArrayList<>();
  private final ArrayList<Fragment.SavedState> savedState = new ArrayList<>();

  public FragmentStatePagerAdapter(FragmentManager fm) {
    fragmentManager = fm;
  }

  public abstract Fragment getItem(int position);

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    if (fragments.size() > position && fragments.get(position) != null) {
      return fragments.get(position);
    }
    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }
    Fragment fragment = getItem(position);
    if (savedState.size() > position && savedState.get(position) != null) {
      fragment.setInitialSavedState(savedState.get(position));
    }
    while (fragments.size() <= position) {
      fragments.add(null);
    }
    fragments.set(position, fragment);
    curTransaction.add(container.getId(), fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }
    while (savedState.size() <= position) {
      savedState.add(null);
    }
    savedState.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
    fragments.set(position, null);
    curTransaction.remove(fragment);
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (curTransaction != null) {
      curTransaction.commitNowAllowingStateLoss();
      curTransaction = null;
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }
}
