/*
 * Feeds an existing PDF file to the Android print framework. onLayout reports one document with an
 * unknown page count. onWrite streams the file at pathName, unchanged, into the descriptor the
 * framework supplies. Both callbacks check the CancellationSignal and report cancellation instead
 * of a result.
 */
package com.mivador.aesoficina;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class PdfDocumentAdapter extends PrintDocumentAdapter
{
    Context context=null;
    /**
     * Path of the PDF to print. It is read only in onWrite, so it must name a readable file by
     * then.
     */
    String pathName="";

    public PdfDocumentAdapter(Context context, String filepath)
    {
        this.context=context;
        this.pathName=filepath;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {

        // Cancellation is reported through the callback rather than by building document info.
        if(cancellationSignal.isCanceled())
        {
            layoutResultCallback.onLayoutCancelled();
        }
        else
        {
            // The string given here becomes the print job's document name, not the source path.
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(" file name");
            PrintDocumentInfo pdi = builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();

            // Layout counts as changed only when the new attributes differ from the old;
            // newAttributes must not be null.
            layoutResultCallback.onLayoutFinished(pdi, !newAttributes.equals(oldAttributes));
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {

        InputStream input = null;
        OutputStream output = null;

        try {

            input = new FileInputStream(new File(pathName));
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

            // Copies in 16384-byte chunks. Each pass reads first and then checks cancellation, so
            // a chunk read after cancelling is not written. A read of -1 at end of file ends the
            // loop.
            byte[] buf = new byte[16384];
            int bytesRead;

            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled())
            {
                output.write(buf, 0, bytesRead);
            }

            if(cancellationSignal.isCanceled())
            {
                writeResultCallback.onWriteCancelled();
            }
            else
            {
                // Reports all pages as written, whatever pageRanges asked for, because the whole
                // file is copied.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }

        } catch (Exception e) {
            // Any failure, such as a missing file at pathName, is passed on with the exception
            // message, which may be null.
            writeResultCallback.onWriteFailed(e.getMessage());
        } finally {
            try {
                // Runs whether the copy finished, failed or was cancelled; IOExceptions while
                // closing are ignored.
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
            }
        }
    }
}
