package rentevan.swing;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A JList 'ListModel' that can be used with dynamic data (i.e. changeable at
 * runtime).  A simple case of a subclass of the AbstractListModel class that
 * allows for dynamic data and provides fireXXXX methods that are properly
 * called when the data changes.
 *
 * <h4>Use</h4>
 * Subclass this to call the "elementAdded" method and simply use only getData()
 * and setData() to change the list after it is initially set.
**/

public abstract class DynamicListModel extends AbstractListModel {
        
    // Internal variables.
    private List data = null;
    /**
     * Size last reported to the JList by getSize(); setData() uses it to bound the removal event
     * for the old contents.
     */
    private int oldSize = 0;
        
    /**
     * Return the size of the list.  This method is quite important to the JList
     * and must be efficient as possible.  Otherwise, the JList will appear 
     * sluggish when redisplaying or when redepositing.
    **/    
    public int getSize() {
        // A null list is reported as empty.
        int size = 0;
        if(data!=null) size = data.size();
        
        // Synchronize size info with fire calls.
        oldSize = size;
        
        return size;
    }
        
    /**
     * Constructor that can be called by subclasses to make a new list model
     * with no data.
    **/
    protected DynamicListModel() {
    }
        
    /**
     * Constructor that can be called by subclasses to make a new list model for
     * DynamicListModels.  For examples, if you're adding the entire collection at
     * once, you can call this constructor to define your list initially.  The
     * data to be displayed will be pulled from the target data using the 
     * aList.get(i) method
    **/    
    protected DynamicListModel(List aList) {
        // The list itself is kept, not copied, so later changes to it are seen through getSize()
        // and getData().
        data = aList;
    }
        
    /**
     * For subclasses to call when your list has dynamic data (subclasses must
     * have some method to call this method).
     *
     * For example, a subclass backed by an ArrayList could have an
     * addElement(Object element) method that does:
     * 'dataVector.add(element); elementAdded();'      
     * at the user's request.  Be sure to synchronize your list changes and
     * this elementAdded(...) call.
    **/
    public void elementAdded() {
        // Requires data to be non-null and to hold the new element as its last entry; the event
        // covers only that index, e.g. a size of 5 gives index 4.
        int pos = data.size()-1;
        fireIntervalAdded(this, pos, pos);
    }
    
    /**
     * Used to set the data for this list model.  The collection is merely used
     * to retain information about the list.  The collection is accessed during 
     * getSize(), getElementAt() and elementAdded() operations.
    **/
    public void setData(List newData) {
        
        // Cleanup old data.
        if(oldSize>0) fireIntervalRemoved(this, 0, oldSize-1);
        
        // Set the new data.
        data = newData;
        
        // Fire off that new data!
        if(data!=null) {
            int lastIndex = data.size()-1;
            // An empty new list fires no add event; a list of 3 elements gives 0..2.
            if(lastIndex>=0) fireIntervalAdded(this, 0, lastIndex);
        }
    }

    /** 
     * Used to remove an element at a specified index.  Primarily used with 
     * subclasses.  Calls fireIntervalRemoved to tell Java to redisplay and
     * deposit.
    **/
    public void removeElement(int idx) { fireIntervalRemoved(this, idx, idx); }
        
    /** 
     * Returns the current contents of your list.  This is a flat reference to
     * the list that is used in getSize() and getElementAt().  May be null if
     * not set.
    **/
    public List getData() { return data; }
    
}
