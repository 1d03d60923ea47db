/*
 * Contract for an object that can show and hide a progress indicator.
 */
package ru.zentevia.zhurnal.listeners;

public interface ProgressHolder
{
    void showProgress();

    void hideProgress();
}
