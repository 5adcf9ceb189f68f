/*
 * Stand-in for antistatic.spinnerwheel.OnWheelChangedListener (the spinner-wheel library, which
 * no registry serves).
 */
package antistatic.spinnerwheel;

/** Told each time the wheel's current item changes. */
public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
