package collage.lib.base.common.listener;

/** Told when the collage starts and ends loading its photos. */
public interface CollageLoadingListener {
    void startLoading();

    void endLoading();
}
