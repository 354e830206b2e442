/*
 * Keeps the client list and a last-update date, and stores the whole archive with Java
 * serialization in a private file in the app's files directory. save and restore both find that
 * file through getClientiFile, so they use the same path. restore never throws: on any failure it
 * returns an archive with an empty list and no date.
 */
package srl.m3s.faro.app.local_db.model.cliente;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArchivioClienti implements Serializable {
    public static final String FILE_CLIENTI = "clienti.serial";// nome del file + estensione
    public Context context;

    // Date of last update
    public Date dataAggiornamento = null;

    public List<Cliente> listaClienti; // List of Clienti

    public ArchivioClienti(){}

    public ArchivioClienti(List<Cliente> lita) {
        listaClienti = lita;
    }

    public void setListaClienti(List<Cliente> lita) {
        listaClienti = lita;
    }

    /**
     * Get file
     */
    public static File getClientiFile(final Context context) {
        final File dir = context.getFilesDir();
        // The path is the files directory plus the fixed name; save passes only the name because
        // openFileOutput resolves it against that same directory.
        final File file = new File(dir.getAbsolutePath() + "/"+FILE_CLIENTI);
        return file;
    }

    /**
     * Save File (archivio clienti)
     * @throws IOException
     */
    public static void save(final Context context, final ArchivioClienti archivio) throws IOException {
        final String filename = getClientiFile(context).getName();

        // MODE_PRIVATE replaces any existing file, so each save overwrites the previous archive.
        final FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            final ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(archivio);
            // Closing the object stream also closes fos; the finally block still closes fos if
            // writeObject throws, and the IOException reaches the caller.
            out.close();
        } finally {
            fos.close();
        }
    }

    /**
     * Recupero file
     */
    public static ArchivioClienti restore(final Context context) {
        final File file = getClientiFile(context);

        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fis);
                final ArchivioClienti archivio = (ArchivioClienti)in.readObject();
                in.close();

                return archivio;
            } finally {
                fis.close();
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return new ArchivioClienti(new ArrayList<Cliente>());
    }

    /**
     * Set update date
     */
    public void setUpdateDate(Date dataAggiornamento)
    {
        this.dataAggiornamento = dataAggiornamento;
    }
}
