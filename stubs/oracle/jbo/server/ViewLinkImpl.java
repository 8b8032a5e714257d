package oracle.jbo.server;

/**
 * Stand-in for the ADF Business Components runtime: a view link instance of an application
 * module, created from a ViewLinkUsage of the module's definition.
 */
public class ViewLinkImpl {
}
