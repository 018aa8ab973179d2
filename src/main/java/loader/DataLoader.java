package loader;

/**
 * Marks a model loader.
 */
public interface DataLoader {
}
