/*
 * Reads a compiled .class file just far enough to find the name of the class it defines. The
 * constructor walks the constant pool, recording UTF8 strings and class entries in htInfo by pool
 * index. It then follows this_class to its class entry and that entry's name string, turning
 * slashes into dots. Read and format errors propagate from the constructor, and the file is closed
 * in every case.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.ResourceManager;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Hashtable;

/*
 * An auxiliary class for browsing .class files
 */
class BrowseClass
{
    // Tag constants
    static final String[] sTypes = new String[]
    {
        "CONSTANT_Utf8", null, "CONSTANT_Integer", "CONSTANT_Float",
        "CONSTANT_Long", "CONSTANT_Double", "CONSTANT_Class",
        "CONSTANT_String", "CONSTANT_Fieldref", "CONSTANT_Methodref",
        "CONSTANT_InterfaceMethodref", "CONSTANT_NameAndType"
    };
    
    /**
     * Maps a pool index to a String for UTF8 entries or to the Integer name index for class
     * entries; other entries are skipped, not stored.
     */
    Hashtable htInfo = new Hashtable();
    private final static transient ResourceManager RM = ADSWizardDlg.RM;
    private String sPackage = null;
    
    BrowseClass(String sClassFile) throws Exception
    {
        FileInputStream fis = new FileInputStream(sClassFile);
        try
        {
        DataInputStream dis = new DataInputStream(fis);
        
        // Read signature
        int u4Magic = dis.readInt();
        // Every class file starts with 0xCAFEBABE; anything else is rejected with a formatted
        // message naming the file.
        if (u4Magic != 0xCAFEBABE)
            throw new RuntimeException( MessageFormat.format( RM.getString(R_wzadscodewizard.FORMAT_MSG_INVALID_CLASS), sClassFile ) );
        
        // Skip version
        dis.readInt();
        
        // Constant pool count
        int iConstPoolCount = dis.readUnsignedShort();
        
        // Read constant pool table
        for ( int n=1,i=0; n++ < iConstPoolCount; )
        {
            // Inside the loop, n is one past the index of the entry just read; for example, the
            // first entry is read with n=2 and stored at 1. Bumping n for two-slot entries keeps
            // later indexes in step.
            int b = dis.readUnsignedByte();
            if ( b==6 || b==5 || b==0 )
                // Long and double entries take up two slots in the constant pool
                n++;
            
            switch(b)
            {
                case 12:
                    // u2 name_index; u2 descriptor_index;
                    dis.readUnsignedShort();
                    dis.readUnsignedShort();
                    break;

                case 18:
                case 17:
                case 11:
                case 10:
                case 9:
                    // u2 class_index; u2 name_and_type_index;
                    dis.readUnsignedShort();
                    dis.readUnsignedShort();
                    break;

                case 15:
                    // u1 reference_kind; u2 reference_index;
                    dis.readUnsignedByte();
                    dis.readUnsignedShort();
                    break;

                case 20:
                case 19:
                case 16:
                case 8:
                    // u2 string_index;
                    dis.readUnsignedShort();
                    break;

                // Stores the pool index of the class name, which is resolved to text only after
                // the whole pool has been read.
                case 7:
                    // u2 name_index;
                    htInfo.put( new Integer(n-1), new Integer(dis.readUnsignedShort()) );
                    break;

                case 5:
                case 6:
                    // u4 high_bytes; u4 low_bytes;
                    dis.readInt();
                    dis.readInt();
                    break;

                case 4:
                case 3:
                    // u4 bytes;
                    dis.readInt();
                    break;

                case 1:
                    // u2 length; u1 bytes[length];
                    i = dis.readUnsignedShort();
                    byte[] baTemp = new byte[i];
                    dis.read(baTemp);
                    String sUTF8 = new String(baTemp, "UTF8");
                    htInfo.put( new Integer(n-1), sUTF8 );
                    break;
            }
        }

        // Access flags
        dis.readUnsignedShort();
        // This class
        Integer iClassOffset = new Integer( dis.readUnsignedShort() );
        // The UTF8 string associated to the class offset
        iClassOffset = (Integer) htInfo.get(iClassOffset);
        // Two lookups: this_class index to the class entry's name index, then that index to the
        // UTF8 name. For example, "a/b/C" becomes "a.b.C".
        sPackage = (String) htInfo.get(iClassOffset);
        sPackage = sPackage.replace('/', '.');
        }
        finally
        {
            fis.close();
        }
    }

    /**
     * Returns the full dotted class name, package part included, exactly as built in the
     * constructor.
     */
    String getPackageName()
    {
        return sPackage;
    }
}
