package oracle.jbo;

/**
 * Stand-in for the ADF Business Components runtime, which the application server provides: the
 * interface that every client interface of an application module extends.
 */
public interface ApplicationModule {
}
