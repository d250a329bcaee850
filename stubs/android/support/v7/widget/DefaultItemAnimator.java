// Stand-in for android.support.v7.widget.DefaultItemAnimator (Android support library recyclerview-v7):
// kept by the RecyclerView, which shows item changes at once.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
