package emoji;

/**
 * Loads the emoji metadata off the calling thread.
 */
public interface MetadataLoader {
    void initInBackground(com.bumptech.glide.d_2 loaderCallback);
}
