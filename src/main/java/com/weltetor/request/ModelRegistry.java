/*
 * Registry of REST models keyed by integer id, serialized to and from XML with Simple XML, where a
 * custom converter handles each PropertyMap inside the models. Models are added, looked up and
 * removed by id. Two models sharing an id either replace or leave each other, depending on which
 * register overload adds the second one.
 */
package com.weltetor.request;

import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyMapSerializer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.simpleframework.xml.core.Persister;

@org.simpleframework.xml.Root(name = ModelRegistry.REGISTRY_NAME)
public class ModelRegistry {

    public static final String REGISTRY_NAME = "CONNECTION_MODEL_REGISTRY";
    @org.simpleframework.xml.ElementMap(name = "MODEL_MAP", entry = "ENTRY", key = "KEY")
    private HashMap<Integer, RestModel> models = new HashMap<Integer, RestModel>();


    /**
     * Overwrites any model already stored under the same id.
     */
    public void register(RestModel restModel) {
        models.put(restModel.getModelId(), restModel);
    }

    public RestModel getModel(int modelId) {
        return models.get(modelId);
    }

    /**
     * Matches by id only, so a different model with the same id counts as contained.
     */
    public boolean contains(RestModel model) {
        return models.containsKey(model.getModelId());
    }

    /**
     * Returns a live view of the map's values, which reflects later registrations and removals.
     */
    public Collection<RestModel> getAllModels() {
        return models.values();
    }

    public static String toXml(ModelRegistry connectionModelRegistry) throws Exception {
        org.simpleframework.xml.Serializer serializer = createSerializer();
        StringWriter writer = new StringWriter();
        serializer.write(connectionModelRegistry, writer);
        return writer.toString();
    }

    /**
     * Binds the PropertyMap converter through a registry strategy, so nested binding maps are
     * written and read by PropertyMapSerializer. Format(0) writes the XML with no indentation.
     */
    public static org.simpleframework.xml.Serializer createSerializer() throws Exception {
        org.simpleframework.xml.convert.Registry strategy = new org.simpleframework.xml.convert.Registry();
        org.simpleframework.xml.convert.RegistryStrategy matcher = new org.simpleframework.xml.convert.RegistryStrategy(strategy);

        strategy.bind(PropertyMap.class, PropertyMapSerializer.class);
        return new Persister(matcher, new org.simpleframework.xml.stream.Format(0));
    }

    public static ModelRegistry fromXml(String xml) throws Exception {
        org.simpleframework.xml.Serializer serializer = createSerializer();
        return serializer.read(ModelRegistry.class, new StringReader(xml));
    }

    public void unregister(RestModel model) {
        if(models.containsKey(model.getModelId())) {
            models.remove(model.getModelId());
        }
    }

    public void clear() {
        models.clear();
    }

    public int size() {
        return models.size();
    }

    /**
     * Unlike register(RestModel), this keeps an existing entry and may store the model under a key
     * different from its own id.
     */
    public void register(int modelId, RestModel restModel) {
        if(!models.containsKey(modelId)) {
            models.put(modelId, restModel);
        }
    }

    public Set<Integer> getModelIds() {
        return Collections.unmodifiableSet(models.keySet());
    }
}
