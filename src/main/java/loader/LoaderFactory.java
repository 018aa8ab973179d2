/*
 * Factory interface that builds a DataLoader, using the caller's LoaderRegistry to look up any
 * loaders it needs.
 */
package loader;

/**
 * Makes a model loader from the caller's registry.
 */
public interface LoaderFactory {
    DataLoader createModelLoader(LoaderRegistry registry);
}
