/*
 * Callback-driven loader interface: initInBackground starts the work elsewhere and reports to the
 * given LoaderCallback.
 */
package emoji;

import com.bumptech.glide.LoaderCallback;

/**
 * Loads the emoji metadata off the calling thread.
 */
public interface MetadataLoader {
    void initInBackground(LoaderCallback loaderCallback);
}
