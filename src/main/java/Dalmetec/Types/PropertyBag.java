/*
 * Hashtable-backed property map; setProperty uses put, so an existing key is replaced and a null
 * key or value throws NullPointerException.
 */
package Dalmetec.Types;

import Dalmetec.Public.IPropertyBag;

public class PropertyBag extends java.util.Hashtable
                         implements IPropertyBag
{
    private static final long serialVersionUID = -5972315047799720085L;

    PropertyBag()
    {
    }

    public void setProperty(String key, Object value)
    {
        put(key, value);
    }

}
