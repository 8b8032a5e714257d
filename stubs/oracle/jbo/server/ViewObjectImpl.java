package oracle.jbo.server;

/**
 * Stand-in for the ADF Business Components runtime: a view object instance of an application
 * module, created from a ViewUsage of the module's definition.
 */
public class ViewObjectImpl {
}
