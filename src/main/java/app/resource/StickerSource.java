package app.resource;

/**
 * A numbered list of resource items. Implementers override one of getItem, getRes and get; the
 * other two reach it through each other.
 */
public interface StickerSource {
    int getCount();

    default ResourceItem getItem(int position) {
        return getRes(position);
    }

    default ResourceItem getRes(int position) {
        return get(position);
    }

    default ResourceItem get(int position) {
        return getItem(position);
    }
}
