/*
 * Lookup of a DataLoader by model class and data class.
 */
package loader;

/**
 * The caller's registry of model loaders.
 */
public interface LoaderRegistry {
    DataLoader loaderFor(Class<?> modelClass, Class<?> dataClass);
}
