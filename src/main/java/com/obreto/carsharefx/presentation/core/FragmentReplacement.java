/*
 * Fluent builder for one fragment transaction. on() or with() picks the FragmentManager, the
 * chained setters record flags, a container id and animations, and use() applies them all in one
 * commit. By default the fragment replaces whatever is in R.id.container, with no animation and no
 * back-stack entry.
 */
package com.obreto.carsharefx.presentation.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obreto.carsharefx.R;

public class FragmentReplacement {

  public static FragmentOperation on(FragmentActivity activity) {
    return new FragmentOperation(activity);
  }

  public static FragmentOperation with(FragmentManager fragmentManager) {
    return new FragmentOperation(fragmentManager);
  }

  public static class FragmentOperation {
    private FragmentManager mFragmentManager;
    private boolean mStack = false;
    private boolean mAddToBackStack = false;
    private boolean mAnimate = false;
    private boolean mClearBackStack = false;
    private int mResId = R.id.container;
    private int mEnterAnimation = R.anim.new_slide_in_right;
    private int mExitAnimation = R.anim.new_scale_out;
    private int mPopEnterAnimation = R.anim.new_scale_in;
    private int mPopExitAnimation = R.anim.new_slide_out_right;

    public FragmentOperation(FragmentActivity activity) {
      mFragmentManager = activity.getSupportFragmentManager();
    }

    public FragmentOperation(FragmentManager fragmentManager) {
      mFragmentManager = fragmentManager;
    }

    public FragmentOperation clearBackStack () {
      mClearBackStack = true;
      return this;
    }

    public FragmentOperation addToBackStack () {
      mAddToBackStack = true;
      return this;
    }

    public FragmentOperation stack () {
      mStack = true;
      return this;
    }

    public FragmentOperation animate() {
      mAnimate = true;
      return this;
    }

    public FragmentOperation forResId (int resId) {
      mResId = resId;
      return this;
    }

    public FragmentOperation useFragmentManager (FragmentManager fragmentManager) {
      mFragmentManager = fragmentManager;
      return this;
    }

    /**
     * These values take effect only if animate() was also called; setting them alone changes
     * nothing.
     */
    public FragmentOperation setAnimation (int enter, int exit, int popEnter, int popExit) {
      mEnterAnimation = enter;
      mExitAnimation = exit;
      mPopEnterAnimation = popEnter;
      mPopExitAnimation = popExit;
      return this;
    }

    /**
     * The id serves as both the fragment tag and the back-stack entry name. popBackStack only
     * queues the pop, and it is queued before the commit, so the stack is cleared before the new
     * fragment is shown.
     */
    public void use (Fragment fragment, String id) {
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      if (mClearBackStack) {
          mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
      if (mAnimate) {
        transaction.setCustomAnimations(mEnterAnimation, mExitAnimation, mPopEnterAnimation, mPopExitAnimation);
      }
      if (mAddToBackStack) {
        transaction.addToBackStack(id);
      }
      // stack() keeps the current fragment and adds the new one above it in the same container.
      // Otherwise the container's fragments are replaced.
      if (mStack) {
        transaction.add(mResId, fragment, id);
      } else {
        transaction.replace(mResId, fragment, id);
      }
      // commit() throws IllegalStateException once the activity's state has been saved, and use()
      // does not catch it.
      transaction.commit();
    }

  }

}
