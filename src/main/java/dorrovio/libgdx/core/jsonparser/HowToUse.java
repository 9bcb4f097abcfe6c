/*
 * Example use: gets the tree manager from DecorManager, changes the first two entries and saves
 * them. The list must hold at least two elements, or get(1) throws IndexOutOfBoundsException.
 */
package dorrovio.libgdx.core.jsonparser;

import java.util.ArrayList;

import dorrovio.libgdx.core.jsonparser.trees.TreeJsonListManager;
import dorrovio.libgdx.core.jsonparser.trees.TreeJsonObject;

public class HowToUse {
    public HowToUse() {
        // usage simple example
        DecorManager decorManager = DecorManager.getInstance();
        TreeJsonListManager treesJsonManager = decorManager.getManager(TreeJsonListManager.class);
        ArrayList<TreeJsonObject> treesList = treesJsonManager.getList();
        treesList.get(0).name = "name" + System.currentTimeMillis();
        treesList.get(1).type = "type" + System.currentTimeMillis();
        treesList.get(1).color = null;
        treesJsonManager.save();
    }
}
