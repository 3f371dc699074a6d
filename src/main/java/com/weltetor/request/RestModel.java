/*
 * One REST request definition: name, id, HTTP method, URL template with bindings, headers,
 * authentication, body and expected response fields, each mapped to an XML element. Accessors hand
 * out the live parts, so edits made through them change the model directly. getRequestHash reduces
 * the method, expanded URL and rendered body to one value.
 */
package com.weltetor.request;

import com.annimon.stream.function.Function;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.weltetor.jsonpath.FieldInfo;
import com.weltetor.jsonpath.FieldType;
import com.weltetor.xmlprops.PropertyNode;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
@org.simpleframework.xml.Root(name = "REST_MODEL")
public class RestModel  {


    @org.simpleframework.xml.Element(name = "NAME")
    String name = "";
    /**
     * Optional elements keep these defaults when absent from the XML; NAME and ID are required.
     */
    @org.simpleframework.xml.Element(name = "METHOD", required = false)
    HttpMethod method = HttpMethod.GET;
    @org.simpleframework.xml.Element(name = "URL", required = false)
    UrlTemplate url = new UrlTemplate();
    @org.simpleframework.xml.Element(name = "RESPONSE", required = false)
    ResponseDescriptor response = new ResponseDescriptor();
    @org.simpleframework.xml.Element(name = "AUTHENTICATION", required = false)
    Authentication authentication = new Authentication();
    @org.simpleframework.xml.Element(name = "HEADERS", required = false)
    Headers headers = new Headers();
    @org.simpleframework.xml.Element(name = "BODY", required = false)
    RequestBody body = new RequestBody();
    @org.simpleframework.xml.Element(name = "ID")
    private int modelId;
    /**
     * The no-argument constructor leaves every part at its default for reflection-based XML
     * reading, which then fills in the fields.
     */
    private RestModel(){}

    public RestModel(String name, int modelId) {
        this.name = name;
        this.modelId = modelId;
    }

    public UrlTemplate getUrl() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public ResponseDescriptor getResponse() {
        return response;
    }

    public Map<String, PropertyNode> getUrlBindings() {
        return url.getBindings();
    }

    /**
     * Throws IllegalArgumentException unless the key was first added to the URL template with
     * addBinding.
     */
    public void setUrlBinding(String key, PropertyNode value) {
        this.url.setBinding(key, value);
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public String getUrlTemplate() {
        return this.url.getTemplate();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.url.setTemplate(urlTemplate);
    }

    public int getModelId() {
        return modelId;
    }

    
    /**
     * Wraps each name as a FIELD descriptor and adds it to the response, skipping descriptors
     * already present.
     */
    public static void setFieldNames(RestModel restModel, List<String> fieldNames) {

        List<FieldInfo> fieldDescriptors =  Stream.of(fieldNames).map(toFieldInfo(FieldType.FIELD)).
                collect(Collectors.toList());
        restModel.response.addDescriptors(fieldDescriptors);
    }

    private static Function<String, FieldInfo> toFieldInfo(final FieldType type) {
        return new Function<String, FieldInfo>() {
            @Override
            public FieldInfo apply(String fieldName) {
                return new FieldInfo(fieldName, type);
            }
        };
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    // hash of method, url and body as a string
    public String getRequestHash() {
       // Headers, authentication and name are left out, so models that differ only there share a
       // hash. The URL contributes through its expanded form, and the body through its content
       // type and rendered content. The result is an int written in decimal, possibly with a minus
       // sign.
       return ""  + HashUtil.combine(HashUtil.wrap(method.toString()),
                url, body);

    }
}
