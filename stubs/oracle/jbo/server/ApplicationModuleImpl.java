package oracle.jbo.server;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the ADF Business Components runtime: the server-side application module. On
 * creation it reads its definition, the resource named after the class without "Impl"
 * (model/AppModule.xml for model.AppModuleImpl), and creates one instance per ViewUsage and
 * ViewLinkUsage in it.
 */
public class ApplicationModuleImpl {
    private final Map<String, ViewObjectImpl> viewObjects = new HashMap<>();
    private final Map<String, ViewLinkImpl> viewLinks = new HashMap<>();
    private final DBTransaction transaction = new DBTransaction();

    /**
     * Creates the module and the view object and view link instances that its definition lists.
     */
    public ApplicationModuleImpl() {
        String definition =
            getClass().getName().replaceFirst("Impl$", "").replace('.', '/') + ".xml";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(definition)) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList usages = document.getElementsByTagName("ViewUsage");
            for (int i = 0; i < usages.getLength(); i++) {
                viewObjects.put(((Element)usages.item(i)).getAttribute("Name"),
                                new ViewObjectImpl());
            }
            usages = document.getElementsByTagName("ViewLinkUsage");
            for (int i = 0; i < usages.getLength(); i++) {
                viewLinks.put(((Element)usages.item(i)).getAttribute("Name"), new ViewLinkImpl());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + definition, e);
        }
    }

    /**
     * @return the module's database transaction
     */
    public DBTransaction getDBTransaction() {
        return transaction;
    }

    /**
     * @param name instance name
     * @return the view object instance of that name, or null when the definition lists none
     */
    public ViewObjectImpl findViewObject(String name) {
        return viewObjects.get(name);
    }

    /**
     * @param name instance name
     * @return the view link instance of that name, or null when the definition lists none
     */
    public ViewLinkImpl findViewLink(String name) {
        return viewLinks.get(name);
    }
}
