/*
 * Creates files together with any missing parent directories, and splits a file name into base
 * name and extension. createFullFilePath ensures the parent through createDir, which builds
 * missing levels top-down and, on a failure deeper down, hands the newly made branch to deleteDir.
 * Failures are logged through Verbose and returned as false, not thrown.
 */
package com.dorvivo.io;

import com.dorvivo.util.Verbose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileHelper 
{
	public static boolean createFullFilePath(File file, boolean bNew) 
    {
        // Taking the absolute form gives a bare name like "a.txt" the working directory as parent
        // instead of null.
        if(createDir(file.getAbsoluteFile().getParentFile()))
        {
            // With bNew the call fails when the file already exists; without it an existing file
            // counts as success.
            if(bNew)
            {
            	return createFile(file);
            }
            try
            {
                boolean bCreated = file.createNewFile();
                if(!bCreated && !file.exists()) return false;
            }
            catch(Exception e)
            {
                Verbose.warning("Failed to create file: ", file);
                return false;
            }
            return true;
        }
        Verbose.warning("Failed to create directory {0}", file.getAbsolutePath());
        return false;
    }

    /**
     * Collects dir and its missing ancestors, nearest first; for existing /a and dir /a/b/c, dirs
     * is [/a/b/c, /a/b] and the loop below makes /a/b first.
     */
    public static boolean createDir(File dir)
    {
        if(!dir.exists())
        {
    		List<File> dirs   = new ArrayList<File>(8);
    		File       dirCurr = dir.getAbsoluteFile();

    		do
    		{
    			if(dirCurr.exists())
    			{
    				for(int i = dirs.size() - 1; i >= 0 ; --i)
                    {
                        File dirCurrent = dirs.get(i);
    					if(dirCurrent.exists())
                            continue;
                        if(!dirCurrent.mkdir())
                        {
                            // A failed mkdir is rechecked after yielding, since a concurrent
                            // creator makes mkdir return false while the directory now exists.
                            Thread.yield();

                            if(!dirCurrent.exists())
                            {
                                Verbose.warning("Failed to create directory {0}", dir);
                                // When a deeper level fails, the topmost collected level was
                                // handled earlier in this call and is passed to deleteDir; failing
                                // on /a/b/c removes /a/b.
                                if(i < dirs.size() - 1)
                                {
                                    File dirFirst = dirs.get(dirs.size() - 1);
                                    deleteDir(dirFirst);
                                }
                                return false;
                            }
                        }
                    }
                    return true;
                }
                dirs.add(dirCurr);
            }
            while((dirCurr = dirCurr.getParentFile()) != null);
        }
        return true;
    }

    /**
     * Retries once after creating the parent directories when the first attempt throws, as
     * createNewFile does for a missing parent.
     */
    public static boolean createFile(File file)
    {
        try
        {
            if(file != null)
                return file.createNewFile();
        }
        catch(Exception e)
        {
            File path = file.getParentFile();
            if(path != null && createDir(path))
            {
                try
                {
                    return file.createNewFile();
                }
                catch(Exception e1)
                {}
            }
        }
        // Reached on every failure path, so the message does not always mean the file already
        // exists. A null file has no name to report.
        if(file != null)
            Verbose.info("The file {0} already exist; unable to create it", file.getAbsolutePath());
        return false;
    }

    /**
     * Get the extension of a file.
     * @param file file from which we need the extension
     * @return extension without the dot
     */
    public static String getExtension(File file) 
    {
        String ext;
        String s = file.getName();
        // Gives "jpg" for "Photo.JPG" and "gz" for "archive.tar.gz"; a dot first or last, as in
        // ".profile" or "a.", gives null.
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) 
        {
            ext = s.substring(i+1).toLowerCase();
        } 
        else 
        {
            ext = null;
        }
        return ext;
    }
 
    public static String getName(File file)
    {
        String strName = file.getName();
        // "archive.tar.gz" gives "archive.tar", "README" stays whole, and ".profile" gives an
        // empty string.
        int i = strName.lastIndexOf('.');
        if(i == 0)
            strName = "";
        else
        if(i != -1)
            strName = strName.substring(0,i);
        
        return strName;
    }

    /**
     * Deletes the tree of empty directories. Returns false as soon as a plain file turns up
     * anywhere in the tree, and true when dir is absent or is not a directory.
     */
    private static boolean deleteDir(File dir)
    {
        if(!dir.exists() || !dir.isDirectory())
            return true;
        File afiles[];
        int j = (afiles = dir.listFiles()).length;
        for(int i = 0; i < j; i++)
        {
            File file = afiles[i];
            if(!file.isDirectory())
            {
                Verbose.warning("Should not be any file in directory ", dir.getAbsolutePath());
                return false;
            }
            if(!deleteDir(file))
                return false;
        }

        return dir.delete();
    }
}
