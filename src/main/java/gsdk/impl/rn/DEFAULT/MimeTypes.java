package gsdk.impl.rn.DEFAULT;

/**
 * Types of the files that the module saves.
 */
public class MimeTypes {

    public static final String MIME_TYPE_IMAGE = "image/*";
}
