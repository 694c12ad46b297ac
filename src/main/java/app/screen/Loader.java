package app.screen;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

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
    <T> TypeAdapter<T> create(Gson jsonFactory, GenericType<T> genericClass);

}
