package app.screen;

/**
 * Implementations build a Task for type T from the JsonFactory.
 */
public interface Loader {

    /**
     * create a task for the given type
     *
     * @param jsonFactory  jsonFactory
     * @param genericClass genericClass
     * @param <T>          T
     * @return Task
     */
    <T> Task<T> create(JsonFactory jsonFactory, GenericType<T> genericClass);

}
