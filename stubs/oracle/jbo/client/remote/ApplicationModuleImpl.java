package oracle.jbo.client.remote;

/**
 * Stand-in for the ADF Business Components runtime: the client-side proxy of a remote application
 * module. Here the server-side module runs in the same process and calls reach it by reflection.
 */
public class ApplicationModuleImpl {
    private oracle.jbo.server.ApplicationModuleImpl serverModule;

    /**
     * Hands the proxy the server-side module that its calls go to.
     * @param serverModule the server-side application module
     */
    public void setServerModule(oracle.jbo.server.ApplicationModuleImpl serverModule) {
        this.serverModule = serverModule;
    }

    /**
     * Invokes the server module's public method of the given name whose parameter types are
     * exactly the named classes, in order.
     * @param am the calling proxy
     * @param methodName method name
     * @param typeNames class names of the parameter types
     * @param args arguments, in the same order
     * @return the method's result
     */
    protected Object riInvokeExportedMethod(Object am, String methodName, String[] typeNames,
                                            Object[] args) {
        try {
            Class<?>[] types = new Class<?>[typeNames.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = Class.forName(typeNames[i]);
            }
            return serverModule.getClass().getMethod(methodName, types).invoke(serverModule, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot invoke exported method " + methodName, e);
        }
    }
}
