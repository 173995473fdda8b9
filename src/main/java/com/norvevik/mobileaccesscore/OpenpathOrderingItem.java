/*
 * Tree node for item ordering: an id and a type, with child nodes starting as an empty list.
 */
package com.norvevik.mobileaccesscore;

import java.util.ArrayList;

public class OpenpathOrderingItem {
   public ArrayList<OpenpathOrderingItem> subItems;
   public int id;
   public String type;

   OpenpathOrderingItem(int id, String type) {
      this.id = id;
      this.type = type;
      this.subItems = new ArrayList<>();
   }

}
