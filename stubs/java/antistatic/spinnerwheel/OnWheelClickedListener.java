/*
 * Stand-in for antistatic.spinnerwheel.OnWheelClickedListener (the spinner-wheel library, which
 * no registry serves).
 */
package antistatic.spinnerwheel;

/** Told when an item of the wheel is tapped. */
public interface OnWheelClickedListener {

    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
