package unnamed;

/** A tap on a banner page: the page's item and its position. */
public interface OnBannerClickListener<T> {
    void onBannerClick(T data, int position);
}
