package org.zalvizo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.InvalidParameterException;

/** 
 * Utility class for file manipulation. 
 */
public final class FileUtil {

    /**
     * private constructor.
     */
    private FileUtil() {
    }

    /**
     * Copies a given file to another location
     * @param source filepath reference
     * @param destination filepath reference
     * @throws FileCreationException
     *             if file cannot be created
     */
    public static void copyFile(final File source, final File destination)
        throws FileCreationException {
        // The input stream is reached only through its channel. Closing the channel also
        // closes the stream; both channels are closed when the block ends, also on failure.
        try (final FileChannel sourceChannel = new FileInputStream(source).getChannel();
            // FileOutputStream creates the destination or truncates an existing one before
            // copying.
            final FileChannel destinationChannel = new FileOutputStream(destination).getChannel()) {
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        } catch (IOException ioe) {
            // Any IOException, including one from reading the source, is reported against the
            // destination path. The cause is kept.
            throw new FileCreationException("File cannot be created: " + destination.getPath(), ioe);
        }
    }

    /**
     * Creates a directory on the user's file system
     * @param path filepath to teh new directory
     * @throws DirectoryCreationException if the directory cannot be created.
     */
    public static void createDirectory(final String path)
        throws DirectoryCreationException {
        if (path == null) {
            throw new InvalidParameterException("path of directory is null!");
        }
        // create the directory
        final File dir = new File(path);
        // mkdir creates only the last path element, so the parent must already exist. It also
        // returns false when the directory already exists, which throws here too.
        if (!dir.mkdir()) {
            throw new DirectoryCreationException("Directory could not be created: " + path);
        }
    }

    /**
     * This will delete the directory and files in that directory
     * @param dir A handle to a directory
     * @return <CODE>true</CODE> if the directory was successfully deleted, <CODE>false</CODE>
     *         otherwise.
     */
    public static boolean deleteDir(final File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failure stops the walk, so earlier children stay deleted. A plain file skips this block
        // and is deleted directly.
        if (dir.isDirectory()) {
            final String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                final boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Renames a file
     * @param oldFileName old filepath
     * @param newFileName new filepath
     * @return <CODE>true</CODE> if the rename is successful
     * @throws FileRenameException if the file cannot be renamed.
     */
    public static boolean renameFile(final String oldFileName, final String newFileName) {
        final File oldFile = new File(oldFileName);
        final File newFile = new File(newFileName);
        // renameTo signals failure only by returning false. That result is turned into an
        // unchecked exception, so this method never returns false.
        if (!oldFile.renameTo(newFile)) {
            throw new FileRenameException("Could not rename file from: " + oldFileName + " to "
                + newFileName);
        }
        return true;
    }

    /**
     * An exception that signals that there was an error with directory deletion
     */
    public static class DirectoryDeletionException extends ZalviZoException {

        /** serialVersionUID */
        private static final long serialVersionUID = -6393201506749354207L;

        /**
         * constructor.
         *
         * @param description a description of the error
         */
        public DirectoryDeletionException(final String description) {
            super(description);
        }
    }

    /**
     * An exception that signals that there was an error with directory creation
     */
    public static class DirectoryCreationException extends ZalviZoException {

        /** serialVersionUID */
        private static final long serialVersionUID = -8039484748250527544L;

        /** @param description a descripton */
        public DirectoryCreationException(final String description) {
            super(description);
        }
    }

    /**
     * An exception that signals that there was an error with file renaming
     */
    public static class FileRenameException extends ZalviZoException {

        /** serialVersionUID */
        private static final long serialVersionUID = -5790083383105958437L;

        /**
         * @param description a description
         */
        public FileRenameException(final String description) {
            super(description);
        }
    }

    /**
     * An exception that signals that there was an error with file search
     */
    public static class FileNotFoundException extends ZalviZoException {

        /** serialVersionUID */
        private static final long serialVersionUID = -415600521444400341L;

        /**
         * @param description a description
         */
        public FileNotFoundException(final String description) {
            super(description);
        }
    }

    /** An exception that signals that there was an error with file creation */
    static class FileCreationException extends ZalviZoException {

        /** serialVersionUID */
        private static final long serialVersionUID = 1391609559996670173L;

        /**
         * @param description a descripton
         * @param exception the exception behind a file creation exceptino
         */
        public FileCreationException(final String description, final IOException exception) {
            // Keeps the IOException as the cause so the underlying error stays visible.
            super(description, exception);
        }
    }
}
