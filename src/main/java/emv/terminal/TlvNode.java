/*
 * Mutable tree node holding an int tag, optional data bytes, child nodes and a flags value.
 * toString delegates to TlvEncoder.dump.
 */
package emv.terminal;

import java.util.ArrayList;

class TlvNode {
   public int tag;
   public byte[] data = null;
   int index = 0;
   private int flags = 0;

   public ArrayList<TlvNode> children = new ArrayList<TlvNode>();

   public TlvNode(int tag) {
      this.tag = tag;
   }

   public TlvNode(int tag, byte[] data) {
      this.tag = tag;
      this.data= data;
   }

   /**
    * Returns the new child rather than this node, so chained calls descend into the tree.
    */
   public TlvNode addChild(int tag, byte[] data) {
      TlvNode child = new TlvNode(tag, data);
      children.add(child);
      return child;
   }

   /**
    * Adds the given node itself, so later changes to that node show up in this tree.
    */
   public TlvNode attachChild(TlvNode node) {
      children.add(node);
      return node;
   }

   public int getFlags() {
      return flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   @Override
   public String toString() {
      return TlvEncoder.dump(this, 0);
   }

}
