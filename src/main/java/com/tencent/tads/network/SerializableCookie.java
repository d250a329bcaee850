package com.tencent.tads.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.util.Date;

/**
 * Simple container for a serializable cookie (self explained).
 */
public class SerializableCookie implements Serializable {

    /**
     * The serial version
     */
    private static final long serialVersionUID = 6374381828722046732L;

    /**
     * The internal cookie object that is transient for serialization.
     * From Serializable documentation:
     * !!! Classes that require special handling during the serialization
     * !!!  and deserialization process must implement special methods with these exact signatures:
     * !!!
     * !!! private void writeObject(java.io.ObjectOutputStream out) throws IOException
     * !!! private void readObject(java.io.ObjectInputStream in)
     * !!!         throws IOException, ClassNotFoundException;
     * This means that the HttpCookie class does not need to be Serializable and keeps final,
     * the cookie object is serialized as the java object with most basic items only, e.g. string,datetime,etc.
     * Methods writeObject and readObject are called by the serialization mechanism through reflection
     */
    private final transient HttpCookie cookie;
    /**
     * Set only by readObject; once set, it takes precedence over the cookie given to the
     * constructor.
     */
    private transient HttpCookie restoredCookie;

    /**
     * The (expiration) date
     */
    private Date expiry;

    /**
     * Constructor
     *
     * @param cookie the cookie to store (serialize)
     */
    public SerializableCookie(HttpCookie cookie, Date expiryDate) {
        // The cookie is stored as given; getCookie returns it unless the object was later
        // deserialized.
        this.cookie = cookie;
        this.expiry = expiryDate;
    }

    /**
     * Deserialize the cookie from stream (de-serialization)
     *
     * @param in serialized object input stream
     * @throws IOException            if any IO error occur when reading stream
     * @throws ClassNotFoundException if class not found error occurs
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // read the object from stream: field by field, the order
        // must be identical to the one used to write stream
        String name = (String) in.readObject();
        // Comment, domain, path and nullable strings are read back as written; httpOnly and
        // max-age are never written, so they take HttpCookie defaults after a round trip.
        String value = (String) in.readObject();
        this.restoredCookie = new HttpCookie(name, value);
        this.restoredCookie.setComment((String) in.readObject());
        this.restoredCookie.setDomain((String) in.readObject());
        this.restoredCookie.setPath((String) in.readObject());
        this.restoredCookie.setVersion(in.readInt());
        this.restoredCookie.setSecure(in.readBoolean());

        // The expiry is read last, after the cookie fields, matching writeObject.
        this.expiry = (Date) in.readObject();
    }

    /**
     * Serialize this object to stream (serialization)
     *
     * @param out object output stream
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // write object field by field, order must be identical to the one
        // used to construct java object from stream, see readObject for details
        HttpCookie current = getCookie();
        // Writes the cookie returned by getCookie, so re-serializing a restored object keeps its
        // restored values.
        out.writeObject(current.getName());
        out.writeObject(current.getValue());
        out.writeObject(current.getComment());
        out.writeObject(current.getDomain());
        out.writeObject(current.getPath());
        out.writeInt(current.getVersion()); // returns an int
        out.writeBoolean(current.getSecure()); // returns a boolean

        out.writeObject(expiry);
    }

    /**
     * Returns the deserialized cookie if present, otherwise the original one
     *
     * @return Returns the http cookie of this information object
     */
    public HttpCookie getCookie() {
        // After deserialization the final cookie field is null, so the restored copy must be
        // preferred.
        HttpCookie cookieWrapper = this.cookie;
        if (this.restoredCookie != null) {
            cookieWrapper = this.restoredCookie;
        }
        return cookieWrapper;
    }

    public Date getExpiry() {
        return expiry;
    }
}
