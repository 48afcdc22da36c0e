package unnamed;

/**
 * One share of one kind of content.
 */
public class ShareRequest {

    private final ShareTarget.Type type;

    public ShareRequest(ShareTarget.Type type) {
        this.type = type;
    }

    public String getMimeType() {
        return type.mimeType;
    }
}
