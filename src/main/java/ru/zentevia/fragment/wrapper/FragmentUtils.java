/*
 * Performs fragment transactions used by RichActivity: creating fragments from their class,
 * finding the one shown in a container, adding one over a hidden parent with a back-stack entry,
 * or clearing the back stack and replacing the container contents. Fragments are tagged through
 * RichFragment.getFragmentTag so they can be found later.
 */
package ru.zentevia.fragment.wrapper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    protected static <T extends RichFragment> T getInstance(Class<T> fragmentClass) {
        try {
            // Needs an accessible no-argument constructor; reflection failures are rethrown
            // unchecked with the class name in the message.
            return fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException("Some error with" + fragmentClass.getName() + " instantiation", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("Some error with" + fragmentClass.getName() + " access", e);
        }
    }

    public static RichFragment findLastFragmentInContainer(FragmentManager manager, int containerId) {
        RichFragment richFragment = null;
        // Returns null for an empty container and throws if the fragment there is not a
        // RichFragment.
        Fragment currentFragment = manager.findFragmentById(containerId);
        if (currentFragment != null) {
            if (currentFragment instanceof RichFragment) {
                richFragment = (RichFragment) currentFragment;
            } else {
                throw new RuntimeException("Fragment must extends the RichFragment class");
            }
        }
        return richFragment;
    }

    public static <T extends RichFragment> String getFragmentTag(T fragment) {
        return fragment.getFragmentTag();
    }

    static <T extends RichFragment> String getClassTag(Class<T> fragmentClass) {
        return fragmentClass.getName();
    }

    protected static <T extends RichFragment> void addFragment(final FragmentManager manager, final T fragment, final Bundle args) {
        fragment.setArguments(args);
        final FragmentTransaction transaction = manager.beginTransaction();
        setAnimation(transaction);

        RichFragment parent = fragment.getParentRichFragment();
        if (parent != null) {
            // Hiding the parent keeps only the new fragment visible; since the step is recorded in
            // the back stack entry, popping it shows the parent again.
            transaction.hide(parent);
        }

        transaction.add(fragment.getContainerId(), fragment, getFragmentTag(fragment));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected static <T extends RichFragment> void replaceFragment(final FragmentManager manager, final T fragment, final Bundle args) {
        fragment.setArguments(args);
        // Clearing the back stack first makes the replaced fragment the base of the container, and
        // the replace itself is not added to the back stack.
        popWholeBackStack(manager);

        final FragmentTransaction transaction = manager.beginTransaction();
        setAnimation(transaction);

        transaction.replace(fragment.getContainerId(), fragment, getFragmentTag(fragment));
        transaction.commit();

    }

    private static void setAnimation(FragmentTransaction transaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    public static void popWholeBackStack(FragmentManager manager) {
        if (manager.getBackStackEntryCount() > 0) {
            // Popping inclusively to the first entry's id removes every entry; with an empty stack
            // nothing happens.
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(0);
            if (entry != null) {
                manager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }
}
