package com.obvivio.ereport.engine;

import com.obvivio.ereport.engine.lib.Bounds;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Computes the vertical layout dependencies between the fields of a zone.
 */
public class ZoneLayoutManager
{
    /**
     * Scans only fields after the parent in the y/x-sorted list and recurses into each of them.
     * The updatedDependencies check stops repeated work, and recursion depth can reach the field
     * count.
     */
    private static void updateDependencies(Fld fParent, Vector vSorted, int iIndexOfParent)
   {
      //Find out the parents(levels) of the given field
      //and update their dependency list ( those fields that depend (vertically)
      //on the given field.
    	
      if(fParent.updatedDependencies())
      {
         //For this field the dependencies have already been established
         //so no need to do further work.
         return; 
      }
      int iNoOfElements = vSorted.size();

      Bounds bParent = fParent.getBounds();
      double endX = bParent.x+bParent.width;
      Fld f; Bounds b;
      for(int n =iIndexOfParent+1; n<iNoOfElements;n++)
      {
         f = (Fld)vSorted.elementAt(n);
         b = f.getBounds();
         // A candidate must start strictly below the parent's top and overlap it horizontally: its
         // left or right edge lies within the parent, or it spans the parent.
         if(b.y > bParent.y && 
            (    (b.x >= bParent.x && b.x<= endX) ||
                 ((b.x+b.width) >= bParent.x && (b.x+b.width) <= endX) ||
                 (bParent.x >= b.x && endX <= (b.x+b.width)) ) )
         {
            /* there is a possibility that these two fields overlap */
        	 //need to check further for overlap
        	 if (f.isDependent()) {
        		 Vector vDepends = f.getHoldingFields();
        		 int iTot = vDepends.size();
        		 for (int m = 0 ; m < iTot; m ++) {
        			 Fld fTemp = (Fld)vDepends.elementAt(m);
        			 Bounds bTemp = fTemp.getBounds();
        			 // If any field already holding f ends above the parent's top, the whole call
        			 // returns, so no later field is examined for this parent.
        			 if (bParent.y > bTemp.y + bTemp.height) {
        				 return ;
        			 }
        		 }
        	 }
        	 
            // The reverse link is added only when addDependent returns true, keeping both lists in
            // step.
            if(fParent.addDependent(f))
            {
               /* add this field to the list of dependents */
            	f.addHoldingField(fParent);
                   
            }             
         }
         updateDependencies(f, vSorted, n);
      }
   }
   
   /**
    * Maps each field to the fields above it that it depends on. Only visible fields that are
    * dynamic or already position-dependent act as sources, and they are compared against visible
    * fields from index count onward.
    */
   static Hashtable getDependencyTable(Vector fields, int count)
   {
      /* sort the fields on Y, then on X */
    fields = sortFieldsOnY(fields, count);

        /* create the dependency table */

      Hashtable depTable = new Hashtable();

      int iNoOfFields = fields.size();
      Fld f;

      for(int n = 0; n<iNoOfFields;n++)
    {
       f = (Fld)fields.elementAt(n);
       if(f.isVisible() && (f.isDynamic() || f.bDependsOnOthersPos))
       {

          for(int m = count; m<iNoOfFields;m ++)
          {
              if (m != n) {
                  Fld fComp = (Fld)fields.elementAt(m);
                  if(fComp.isVisible())
             {
                Bounds bComp = fComp.getBounds(), bn = f.getBounds();
                if(bComp.y > (bn.y + bn.height) &&
            (    (bn.x >= bComp.x && bn.x<= (bComp.x+bComp.width)) ||
                 ((bn.x+bn.width) >= bComp.x && (bn.x+bn.width) <= (bComp.x+bComp.width)) ||
                 (bComp.x > bn.x && (bComp.x+bComp.width) < (bn.x+bn.width)) ) )
                {
                   /* f should be added as a dependent of fComp */
                   Vector vDep = (Vector)depTable.get(fComp);
                   if(vDep == null)
                   {
                      vDep = new Vector();
                   }
                   vDep.addElement(f);
                   /* we shall also note that the component should be
                      composed after all its dependents */
                   fComp.bDependsOnOthersPos = true;
                   // The flag is set during the loop. Because the list is sorted top-down, a field
                   // marked here and sitting at a larger index later acts as a source itself, so
                   // dependencies chain downward.
                   depTable.put(fComp,vDep);
                }
                else
                   //Fields that start below f's top but overlap it vertically
                   if((bComp.y > bn.y) && ((bn.x >= bComp.x && bn.x<= (bComp.x+bComp.width)) ||
                       ((bn.x+bn.width) >= bComp.x && (bn.x+bn.width) <= (bComp.x+bComp.width)) ||
                        (bComp.x > bn.x && (bComp.x+bComp.width) < (bn.x+bn.width)))
                   )
                   {
                      /* f should be added as a dependent of fComp */
                      Vector vDep = (Vector)depTable.get(fComp);
                      if(vDep == null)
                      {
                         vDep = new Vector();
                      }
                      vDep.addElement(f);
                      /* we shall also note that the component should be
                         composed after all its dependents */
                      fComp.bDependsOnOthersPos = true;
                      depTable.put(fComp,vDep);
                   }

             }
              }

          }
        }
    }

    return depTable;

   }
    /**
     * Sorts a shallow copy, so the caller's vector keeps its order, and elements before startIndex
     * stay where they are. The swap sort orders by y, then x, is not stable, and takes O(n²)
     * comparisons.
     */
    private static Vector sortFieldsOnY(Vector fields, int startIndex)
    {
        fields = (Vector)fields.clone();
        int i,j;
        Object temp;

        Bounds btemp1, btemp2;

        for(i=startIndex;i<fields.size();i++)
        {
            btemp1 = ((Fld)fields.elementAt(i)).bounds;
            for(j=i+1;j<fields.size();j++)
            {
               btemp2 = ((Fld)fields.elementAt(j)).bounds;
               /* Here just get the correct position block for the bth Element */
               if(btemp1.y > btemp2.y)
               {
                  //first swap values
                  temp = fields.elementAt(i);
                  fields.setElementAt(fields.elementAt(j),i);
                  fields.setElementAt(temp,j);
                  /* update btemp1 */
                  btemp1 = ((Fld)fields.elementAt(i)).bounds;
               }
               else
                  /* may be they are both on the same row*/
                  if(btemp1.y == btemp2.y && btemp1.x > btemp2.x)
                     //swap
                  {
                     //first swap values
                     temp = fields.elementAt(i);
                     fields.setElementAt(fields.elementAt(j),i);
                     fields.setElementAt(temp,j);
                     /* update btemp1 */
                     btemp1 = ((Fld)fields.elementAt(i)).bounds;
                  }
            }
        }
        return fields;
    }
}
