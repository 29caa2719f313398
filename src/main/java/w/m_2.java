package w;

/**
 * The state a DataStore holds (androidx.datastore.core.State, which is package-private there).
 */
abstract class m_2<T> {
    m_2(Object marker) {
    }
}
