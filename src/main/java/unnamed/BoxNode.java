/*
 * Models a box that serializes to a big-endian byte layout: a 4-byte size, a 4-byte type code, an
 * optional version byte plus 3 flag bytes, then either raw data or nested child boxes. Callers
 * build a tree with addChild or fill a leaf with setData; the two are exclusive per node. Sizes
 * are recomputed on demand through the whole tree, so toBytes always sizes its buffer from the
 * current children.
 */
package unnamed;

class BoxNode {
  /**
   * Cached total byte length; refreshed by updateSize, so read it through getSize rather than
   * directly.
   */
  private int size;
  /**
   * Four type characters packed most significant first, e.g. "abcd" becomes 0x61626364.
   */
  private int type;

  private byte[] data;
  private BoxNode[] children;

  /**
   * -1 means no version/flags header; any value from 0 up adds 4 bytes to the box.
   */
  private byte version;
  private int flags;

  public BoxNode(String type) {
    this.size = 8;
    this.type = encodeType(type);

    this.data = null;
    this.children = null;

    this.version = -1;
    this.flags = 0x0;
  }

  /**
   * Starts at 12 bytes because the version byte and 3 flag bytes follow the 8-byte header.
   */
  public BoxNode(String type, byte version, int flags) {
    this.size = 12;
    this.type = encodeType(type);

    this.data = null;
    this.children = null;

    this.version = version;
    this.flags = flags;
  }

  /**
   * Sums child sizes; getSize recomputes each child's, so a change made to a child after it was
   * added is counted.
   */
  private void updateSize() {
    // Example: version 0 with 10 data bytes gives 8 + 4 + 10 = 22.
    int totalsize = 8;

    if (this.version >= 0) {
      totalsize += 4;
    }

    if (this.data != null) {
      totalsize += this.data.length;
    } else if (this.children != null) {
      for (BoxNode child : this.children) {
        totalsize += child.getSize();
      }
    }

    this.size = totalsize;
  }

  public int getSize() {
    updateSize();
    return this.size;
  }

  /**
   * Only the first four characters are read, each narrowed to a byte; a shorter string throws
   * StringIndexOutOfBoundsException.
   */
  private int encodeType(String strtype) {
    int type = 0;
    type |= (byte) strtype.charAt(0) << 24;
    type |= (byte) strtype.charAt(1) << 16;
    type |= (byte) strtype.charAt(2) << 8;
    type |= (byte) strtype.charAt(3) << 0;
    return type;
  }

  public String getType() {
    String type = "";
    type += (char) (byte) ((this.type >> 24) & 0xFF);
    type += (char) (byte) ((this.type >> 16) & 0xFF);
    type += (char) (byte) ((this.type >> 8) & 0xFF);
    type += (char) (byte) ((this.type >> 0) & 0xFF);

    return type;
  }

  /**
   * Refused (false) when the node already has children or data is null; the array is stored as
   * given, not copied.
   */
  public boolean setData(byte[] data) {
    if (this.children == null && data != null) {
      this.data = data;

      updateSize();
      return true;
    }
    return false;
  }

  public byte[] getData() {
    return this.data;
  }

  /**
   * Refused when the node holds data or child is null; the array grows by one per call, keeping
   * insertion order.
   */
  public boolean addChild(BoxNode child) {
    if (this.data == null && child != null) {

      BoxNode[] newchildren = new BoxNode[children != null ? children.length + 1 : 1];
      if (this.children != null) {
        System.arraycopy(this.children, 0, newchildren, 0, this.children.length);
      }
      newchildren[newchildren.length - 1] = child;
      this.children = newchildren;

      updateSize();
      return true;
    }
    return false;
  }

  /**
   * Takes a dotted path such as "abcd.efgh": the first child whose type matches the first segment
   * is searched for the rest, and later siblings of the same type are never tried.
   */
  public BoxNode getChild(String strtype) {
    if (this.children == null) {
      return null;
    }
    String[] types = strtype.split("\\.", 2);
    for (BoxNode boxNode : this.children) {
      if (boxNode.getType().equals(types[0])) {
        if (types.length == 1) {
          return boxNode;
        } else {
          return boxNode.getChild(types[1]);
        }
      }
    }
    return null;
  }

  public byte[] toBytes() {
    // The size is recomputed through the whole tree, so the buffer fits the children as they
    // are now.
    byte[] bytes = new byte[getSize()];
    int paddingstart = 8;

    bytes[0] = (byte) ((this.size >> 24) & 0xFF);
    bytes[1] = (byte) ((this.size >> 16) & 0xFF);
    bytes[2] = (byte) ((this.size >> 8) & 0xFF);
    bytes[3] = (byte) ((this.size >> 0) & 0xFF);

    bytes[4] = (byte) ((this.type >> 24) & 0xFF);
    bytes[5] = (byte) ((this.type >> 16) & 0xFF);
    bytes[6] = (byte) ((this.type >> 8) & 0xFF);
    bytes[7] = (byte) ((this.type >> 0) & 0xFF);

    if (this.version >= 0) {
      // Only the low 24 bits of flags are written; higher bits are dropped.
      bytes[8] = (byte) (this.version);
      bytes[9] = (byte) ((this.flags >> 16) & 0xFF);
      bytes[10] = (byte) ((this.flags >> 8) & 0xFF);
      bytes[11] = (byte) ((this.flags >> 0) & 0xFF);
      paddingstart += 4;
    }
    if (this.data != null) {
      System.arraycopy(this.data, 0, bytes, paddingstart, this.data.length);
    } else if (this.children != null) {
      // Children are written back to back in insertion order, each as its own full serialized box.
      int index = paddingstart;
      for (BoxNode child : this.children) {
        byte[] b = child.toBytes();
        System.arraycopy(b, 0, bytes, index, b.length);
        index += b.length;
      }
    }
    return bytes;
  }

  @Override
  public String toString() {
    // Hex dump of the serialized box, eight comma-separated bytes per line.
    byte[] bytes = this.toBytes();
    String out = "";
    for (int i = 0; i < bytes.length; i++) {
      if (i % 8 == 0 && i > 0) {
        out += "\n";
      }
      out += String.format("0x%02X", bytes[i]);
      if (i < bytes.length - 1) {
        out += ",";
        if (i % 8 < 7) {
          out += " ";
        }
      }
    }
    out += "\n";
    return out;
  }
}
