/*
 * Runs FileUtils against real files in a JUnit temporary folder, which is made fresh for each test
 * and removed after it, so fixed names never clash.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

// The checks the file lists make on downloads and thumbnails, and the delete, copy and prepare steps.
class FileUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun tellsPresentFilesFromMissingOnesAndSavedThumbnailsFromEmptyOnes() {
        val empty = folder.newFile("empty.jpg")
        val thumbnail = folder.newFile("thumb.jpg").apply { writeBytes(byteArrayOf(1, 2)) }
        assertTrue(FileUtils.isFileExists(empty.path))
        assertTrue(FileUtils.isFileExists(empty))
        assertFalse(FileUtils.isFileExist(File(folder.root, "none").path))
        // A null or blank path counts as missing, and no exception is thrown.
        assertFalse(FileUtils.exists(null))
        assertFalse(FileUtils.exists(" "))
        // isValid holds only for the two-byte file: the empty file and the folder itself both
        // fail.
        assertTrue(FileUtils.isValid(thumbnail.path))
        assertFalse(FileUtils.isValid(empty.path))
        assertFalse(FileUtils.isValid(folder.root.path))
    }

    @Test
    fun deleteReportsOnlyAFileThatWasRemoved() {
        val file = folder.newFile("video.mp4")
        assertTrue(FileUtils.delete(file.path))
        assertFalse(file.exists())
        // Deleting a file that is already gone gives false.
        assertFalse(FileUtils.delete(file.path))
    }

    @Test
    fun copyMakesTheTargetFoldersAndReplacesAnOlderCopy() {
        val source = folder.newFile("policy.pdf").apply { writeText("new") }
        val target = File(folder.root, "Download/sub/policy.pdf")
        // Download/sub does not exist yet, so this copy has to make both folders.
        assertTrue(FileUtils.copy(source.path, target.path))
        target.writeText("old")
        // A second copy over the edited target replaces its text.
        assertTrue(FileUtils.copy(source.path, target.path))
        assertEquals("new", target.readText())
        assertFalse(FileUtils.copy(File(folder.root, "none.pdf").path, target.path))
    }

    @Test
    fun prepareFileLeavesAnEmptyPlaceInAnExistingFolder() {
        val old = File(folder.root, "rec/a/b.avi")
        // Makes the missing rec/a folders.
        FileUtils.prepareFile(old.path)
        assertTrue(old.parentFile!!.isDirectory)
        old.writeText("old")
        // Called on a file that exists, prepareFile deletes it and leaves the path free.
        FileUtils.prepareFile(old.path)
        assertFalse(old.exists())
    }
}
