/*
 * Reads and writes whole text files by name in the context's no-backup files directory, which
 * Android leaves out of automatic backup. Neither method throws: writeFile returns false and
 * readFile returns null after printing the stack trace, and both close their stream again in
 * finally.
 */
package app.storage

import android.content.Context
import log.LogHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FileStore(val context: Context) {

  val logTag = "XTremeSocket"

  fun writeFile(fileName: String, content: String): Boolean {
    LogHelper.logDebug(logTag, "writeFile: $fileName")
    var stream: FileOutputStream? = null
    try {
      // FileOutputStream truncates an existing file, so each call replaces the whole content.
      stream = FileOutputStream(fileFor(fileName))
      stream.use {
        // toByteArray encodes as UTF-8, the same charset reader() decodes with in readFile.
        it.write(content.toByteArray())
      }
      return true
    }
    catch (e: Exception) {
      e.printStackTrace()
    }
    finally {
      try {
        stream?.close()
      }
      catch (e: IOException) {
        e.printStackTrace()
      }
    }
    return false
  }

  fun readFile(fileName: String): String? {
    LogHelper.logDebug(logTag, "readFile: $fileName")
    var stream: FileInputStream? = null
    try {
      stream = FileInputStream(fileFor(fileName))
      stream.reader().buffered().use { bufferedReader ->
        return bufferedReader.readText()
      }
    }
    catch (e: Exception) {
      e.printStackTrace()
    }
    finally {
      try {
        stream?.close()
      }
      catch (e: IOException) {
        e.printStackTrace()
      }
    }
    return null
  }

  fun fileFor(fileName: String): File {
    // Both read and write resolve names against getNoBackupDir, so they share one folder.
    return File(getNoBackupDir(), fileName)
  }

  fun getNoBackupDir(): File {
    return context.noBackupFilesDir
  }
}
