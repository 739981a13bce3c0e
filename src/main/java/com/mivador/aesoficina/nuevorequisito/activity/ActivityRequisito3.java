/*
 * Runs step three of a multi-step request form. It lists three document groups, lets the user
 * photograph a document for a group or preview one already stored, and finally uploads the pending
 * photos. The field cursor holds the step-2 row from GetAllRequi2, and the dialog, preview,
 * capture result and upload code all read its column 8, so proceso or the list click must load and
 * position it first. A photo goes from captureImage to the camera app and back through
 * onActivityResult, where it is downsampled, rotated by EXIF, scaled, JPEG-compressed,
 * Base64-encoded and inserted as a Requesito3 row marked "0". The send button starts
 * EnviarDocumentosTask, which queues one DocumentoTask per row still marked "0" and then opens
 * step four.
 */
package com.mivador.aesoficina.nuevorequisito.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivador.aesoficina.R;
import com.mivador.aesoficina.db.DaoAccessSplash;
import com.mivador.aesoficina.db_.Requesito3;
import com.mivador.aesoficina.nuevorequisito.Access;
import com.mivador.aesoficina.nuevorequisito.adapter.RequeAdapter3;
import com.mivador.aesoficina.nuevorequisito.ws.AES01_POSTSetDocumentosSolicitud;
import com.mivador.aesoficina.util.Analityclass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ActivityRequisito3 extends AppCompatActivity  {

    Access access;
    /**
     * cursor is the shared step-2 row, reopened by proceso and the list click; the other cursors
     * are short-lived queries closed where they are used. getRealPathFromURI declares its own
     * local cursor that hides this field.
     */
    Cursor cursor , cursorPreview , cursor2 , cursorS,cursor3,cursor5;
    ListView list;
    RequeAdapter3 requeAdapter3;
    RelativeLayout paso1,paso2,paso4,paso5;
    ProgressDialog loading;

    public String encodedImage;
    public String val;
    Activity activity=this;
    String imagen;
    int otrafoto=0;
    String nombre="";
    String nombre2="";
    Button BtnEnviar;
    ImageView imagencon;
    //camera
    private static final int CAMERA_PIC_REQUEST = 1111;
    /**
     * Height-to-width ratio of the last photo and the height it gets at 600 pixels wide; both are
     * overwritten on each capture.
     */
    double relacion, alturaEscalada;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together, but only when write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Group titles, stored as the document name. natural1 holds the matching prefix at the same
     * index, used as the MediaStore bucket name, the Getreque4 lookup key and the start of the
     * stored name.
     */
    String[] natural={
            "Documentos del Servicio (Papeleta del electricista, Carnet de Electricista, Croquis, Permisos para arrendatarios y de Linea)",
            "Documentos del Titular (DUI, NIT, Formulario Conoce tu cliente, documento contractual o de propiedad, autorización de copropietarios)",
            "Documentación Personeria Juridica (Credenciales y Documento de Identificación Representante Legal, Escritura de Sociedad, Registro de Contribuyente"
    };
    String[] natural1={
            "grupo1_",
            "grupo2_",
            "grupo3_"
    };

    /**
     * juridico and juridico1 hold the same text as the natural arrays, so a branch that picks one
     * pair or the other does not change the strings used.
     */
    String[] juridico={
            "Documentos del Servicio (Papeleta del electricista, Carnet de Electricista, Croquis, Permisos para arrendatarios y de Linea)",
            "Documentos del Titular (DUI, NIT, Formulario Conoce tu cliente, documento contractual o de propiedad, autorización de copropietarios)",
            "Documentación Personeria Juridica (Credenciales y Documento de Identificación Representante Legal, Escritura de Sociedad, Registro de Contribuyente"
    };
    String[] juridico1={
            "grupo1_",
            "grupo2_",
            "grupo3_"
    };


    DaoAccessSplash daoAccessSplash;
    private FirebaseAnalytics mFirebaseAnalytics;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud_3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Asks for storage and camera together only when write access is missing; the check below
        // then asks for the camera alone, with request code 5, if it is still not granted, so both
        // requests can fire.
        verifyStoragePermissions(activity);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.CAMERA},5);
            }
        }


        // access must be ready before proceso, which queries it.
        access=new Access();
        access.Instantiate(activity);

        activity.getIntent().getExtras();

        // botones binds list before proceso calls setAdapter on it; reversing these calls would
        // use a null list.
        botones();
        proceso();


        //***** analytics*****///
        daoAccessSplash = new DaoAccessSplash();
        daoAccessSplash.Instantiate(activity);
        // Columns 1 and 0 of the first configuration row go into the screen name, and the cursor
        // is closed right after.
        cursor5 = daoAccessSplash.GetAllConfiguracion();
        cursor5.moveToFirst();
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Requisitos de la solicitud id:"+cursor5.getString(1)+" Correlativo:" + cursor5.getString(0), null);
        cursor5.close();
        //****** fin de analytics*****//
    }


    @Override
    protected void onResume() { //implementacion de analityc
        // Logs a screen event through Analityclass on every resume, besides the single
        // setCurrentScreen call in onCreate.
        new Analityclass(this).analitics("Requisitos de la solicitud") ;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press navigates; auto-repeat events fall through to the
        // default handling. Step two is started anew and this screen finished, as the step buttons
        // do.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
           startActivity( new Intent(activity,ActivityRequisito2.class) );
           finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow does the same as the hardware back key.
        if (item.getItemId() == android.R.id.home) {  // Press Back Icon
            startActivity( new Intent(activity,ActivityRequisito2.class) );
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the step-2 row and rebuilds the adapter: column 8 equal to "1" picks the natural
     * arrays, any other value the juridico ones, and an empty result also falls back to natural.
     * When a row exists, cursor is left on it, which the dialog and onActivityResult rely on. The
     * list is resized each time because the adapter is replaced.
     */
    public void proceso(){
        if(cursor!=null){ cursor.close(); }
        cursor = access.GetAllRequi2();
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
        if(cursor.getString(8).equals("1")){
            requeAdapter3 =new RequeAdapter3(activity,natural ,natural1, "Natural");
        }else{
            requeAdapter3 =new RequeAdapter3(activity,juridico ,juridico1, "Juridico");
        }
        list.setAdapter(requeAdapter3);
        Listalto();
        }else{
            requeAdapter3 =new RequeAdapter3(activity,natural ,natural1, "Natural");
            list.setAdapter(requeAdapter3);
            Listalto();
        }
    }

    /**
     * Sizes the ListView to the full height of all its rows, so none of them needs scrolling
     * inside it. Each row is built through getView and measured with measure(0, 0), that is with
     * unspecified width and height, and the dividers add (count − 1) times the divider height.
     * Example: three rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
     */
    public void Listalto() {
        int totalHeight = 0;
        for (int i = 0; i < requeAdapter3.getCount(); i++) {
            View listItem = requeAdapter3.getView(i, null, list);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + (list.getDividerHeight() * (list.getCount() - 1));
        list.getLayoutParams().height = params.height;
        // Returning false lets every touch still reach the list's own handling; the listener only
        // turns off setScrollContainer.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                list.setScrollContainer(false);
                return false;
            }
        });
    }

    //*****************listener al boton*********************
    public void botones() {
        paso1= findViewById(R.id.paso1);
        paso2= findViewById(R.id.paso2);
        paso4= findViewById(R.id.paso4);
        paso5= findViewById(R.id.paso5);
        BtnEnviar = findViewById(R.id.BtnEnviar);
        imagencon= findViewById(R.id.imagencon);

        list = findViewById(R.id.list);

        // Each step button opens its step and finishes this screen; step three has no button of
        // its own.
        paso1.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(activity, ActivityRequisito1.class);
                startActivity(intent);
                 finish();
            }
        });

        paso2.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(activity, ActivityRequisito2.class);
                startActivity(intent);
                finish();
            }
        });
        paso4.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(activity, ActivityRequisito4.class);
                startActivity(intent);
                finish();
            }
        });
        paso5.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(activity, ActivityRequisito5.class);
                startActivity(intent);
                finish();
            }
        });
    //**************listener de los list ***************************
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
              // The step-2 row is reloaded on every tap, so mensaje and its dialog buttons read a
              // fresh cursor on its first row.
              if(cursor!=null){ cursor.close(); }
              cursor = access.GetAllRequi2();
              cursor.moveToFirst();
              // Without a step-2 row there is no column 8 to read, so the earlier steps come first.
              if(cursor.getCount()!=0){
                  mensaje( position);
              }else{
                  Toast.makeText(activity,getResources().getString(R.string.deconp), Toast.LENGTH_SHORT).show();
              }
          }
      });
    //*********************boton de enviar*************************
        BtnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uploads are queued in the task's onPreExecute, so this call returns once
                // they are queued.
                new EnviarDocumentosTask().execute();
            }
        });

    }

    /**
     * Shows a two-button dialog for the tapped group. The positive button copies the group's title
     * and prefix into nombre and nombre2 and opens the camera; the negative button opens the
     * preview. posicion indexes the same arrays the adapter was built from.
     */
    public void mensaje(final int posicion){
        AlertDialog nAlertDialog = new AlertDialog.Builder(this).create();
        // Establecemos Titulo
        nAlertDialog.setTitle(getResources().getString(R.string.app_name));
        // Html.fromHtml treats the \n in this string as whitespace, so both sentences show on one
        // line.
        String mens ="<font color='#000000'>"+"Seleccione la opcion que desea realizar." +
                "\nLos documentos deben ser legibles y vigentes"+
                "</font>";
        // Establecemos Mensaje
        nAlertDialog.setMessage(Html.fromHtml(mens));
        nAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getResources().getString(R.string.tomfoto), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 // nombre and nombre2 must be set before captureImage, which uses nombre2 as the
                 // bucket name, while onActivityResult stores both.
                 if(cursor.getString(8).equals("Natural")){
                    nombre2=natural1[posicion];
                     nombre=natural[posicion];
                 }else{
                     nombre2=juridico1[posicion];
                     nombre=juridico[posicion];
                 }
                captureImage();
            }
        });

        nAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getResources().getString(R.string.vispre), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                vistapre(posicion);
            }
        });
        nAlertDialog.show();
    }

    //**************select dela ist*******************
    public void vistapre(final int position ) {
        if(cursor.getString(8).equals("Natural")){
            nombre2=natural1[position];
            nombre=natural[position];
        }else{
            nombre2=juridico1[position];
            nombre=juridico[position];
        }
        cursorPreview=access.Getreque4(nombre2,cursor.getString(8));
        if(cursorPreview.getCount()!=0){
            cursorPreview.moveToFirst();
            Intent intent1 = new Intent(activity, ActivityImagen.class);
            intent1.putExtra("val", cursorPreview.getString(1));
            startActivity(intent1);
        }else{
            Toast.makeText(activity,getResources().getString(R.string.debfoto), Toast.LENGTH_SHORT).show();
        }
        cursorPreview.close();
    }

    /**
     * Turns Base64 text back into a Bitmap; BitmapFactory returns null when the bytes are not a
     * decodable image.
     */
    public Bitmap decodificar(String strBase64) {
        // Base64.DEFAULT matches how images are encoded in onActivityResult.
        byte[] decodedBytes = Base64.decode(strBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Static, so the activity is passed in; the result comes back under request code
     * REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Verificar si tenemos el permisos de escritura
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // No lo tenemos, por tanto volvemos a solicitarlo al usuario
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    //**********camara*********
    private void captureImage(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues  values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, nombre2);
            Uri fileUri = activity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The "" + concatenation turns a null path into the text "null", so imagen is never a
            // null reference.
            imagen=""+getRealPathFromURI(activity,fileUri);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
        }else{
            Toast.makeText(this, "no", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queries the single DATA column for the URI and returns the value from the first row; the
     * finally block closes the cursor whether the read succeeds or throws.
     */
    public String getRealPathFromURI (Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture skips all processing, and super is not called either.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == CAMERA_PIC_REQUEST) {
                try {
                    // corrige la orientacion de la imagen tomada por la camara
                    File imagefile = new File(imagen);
                    // Decodes the file at a reduced size aimed at 1000 × 1000, which bounds memory
                    // for large camera photos before any other work.
                    Bitmap imagen1=decodeSampledBitmapFromFile(imagefile.getAbsolutePath(), 1000, 1000);
                    // The EXIF tag is read from the file itself because the decoded bitmap carries
                    // no orientation.
                    int orientation = resolveBitmapOrientation(imagefile);
                    Bitmap thePic1=applyOrientation(imagen1,orientation);

                    //*****  resize image *****
                    double height = thePic1.getHeight();
                    double width= thePic1.getWidth();
                    double division=height/width;

                    relacion= division;
                    alturaEscalada = 600*relacion;

                    // Scales to 600 pixels wide, keeping the aspect ratio, before JPEG compression
                    // at quality 80.
                    thePic1=Bitmap.createScaledBitmap(thePic1, 600,(int) alturaEscalada, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thePic1.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    String encodedImage1 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                    // The field must be set here because the Requesito3 below reads encodedImage,
                    // not the local.
                    this.setEncodedImage(encodedImage1);  //encodedImage es String
                    // The number of rows Getreque3 returns for this type becomes a suffix on the
                    // group prefix, e.g. "grupo1_" with 2 rows gives "grupo1_2". "0" is the value
                    // EnviarDocumentosTask treats as not yet sent.
                    cursorS = access.Getreque3(cursor.getString(8));

                    Requesito3 requesito3 =  new Requesito3(nombre,encodedImage,cursor.getString(8),nombre2+cursorS.getCount(),"0");
                    access.requesito3Dao.insert(requesito3);
                    cursorS.close();

                    // proceso rebuilds the list and re-reads cursor. The camera file is deleted
                    // only after its encoded copy has been inserted.
                    proceso();
                    imagefile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "No se pudo guardar la foto, intente de nuevo", Toast.LENGTH_LONG).show();
                }

            }
            // super runs for every result that was not cancelled, including other request codes.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //****** orientacion de la imagen
    private int resolveBitmapOrientation(File imageFile)throws IOException
    {
        // Returns ORIENTATION_NORMAL when the photo has no orientation tag.
        ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        return orientation;
    }

    /**
     * Handles only the three plain rotations; normal, flipped or transposed tags return the bitmap
     * unchanged. A 90 or 270 rotation swaps width and height, and the later aspect ratio depends
     * on that.
     */
    private Bitmap applyOrientation(Bitmap bitmap, int orientation)
    {
        int rotate = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                return bitmap;
        }
        // if here, we need to do a rotation
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return orientedBitmap;
    }

     /* método encargado de obtener el imagen*/
    public String getEncodedImage() {
        return encodedImage;
    }

     /* método encargado de establecer el imagen*/
    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }
    // *** Cargar el archivo de forma optimizada ***
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        // Cargar el tamaño de la imagen
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Cálculo de sampleSize
        final int height = options.outHeight;
        final int width = options.outWidth;
        // RGB_565 uses 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }


        // If the height-based factor still leaves the width over reqWidth, the factor is
        // recomputed from the width alone.
        int expectedWidth = width / inSampleSize;
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes at 2.
        options.inSampleSize = inSampleSize;

        // Decodificar bitmap con el inSampleSize establecido
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Uploads one stored document. doInBackground builds the web-service request with ".jpg" added
     * to the name and posts it off the UI thread. onPostExecute then calls UpdateReque with the
     * document name and the type from cursor column 8, discarding any exception it throws.
     */
    public  class DocumentoTask extends AsyncTask<Void, Void, Void> {
        //creo mi objeto de mi wedservice
        AES01_POSTSetDocumentosSolicitud aes01_postSetDocumentosSolicitud ;
        public String NOMBRE_DOC,DOCUMENTO,NUM_SOL;
        @Override
        protected void onPreExecute() {
        }

        /**
         * The three values are set here and read in doInBackground.
         */
        public DocumentoTask(String DOCUMENTO,String NOMBRE_DOC, String NUM_SOL){
        this.DOCUMENTO=DOCUMENTO;
        this.NOMBRE_DOC=NOMBRE_DOC;
        this.NUM_SOL=NUM_SOL;
        }

        @Override
        protected Void doInBackground(Void... params) {
            aes01_postSetDocumentosSolicitud =
                    new AES01_POSTSetDocumentosSolicitud(DOCUMENTO,NOMBRE_DOC+".jpg",NUM_SOL);

            aes01_postSetDocumentosSolicitud.PostSolicitud(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            try{
                access.UpdateReque(NOMBRE_DOC,cursor.getString(8));
            }catch (Exception e){
            }
        }
    }

    /**
     * All uploads are started in onPreExecute on the UI thread and doInBackground does nothing.
     * With execute() on the default serial executor, this task's doInBackground is queued after
     * the DocumentoTask jobs, so onPostExecute moves to step 4 only after they run. If nothing is
     * pending, it moves on at once.
     */
    public  class EnviarDocumentosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            try {
                // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
                loading = new ProgressDialog(activity);
                loading.setMessage(getResources().getString(R.string.cargaesto));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a step-2 row nothing is queued, and the task goes straight to step four.
            if(cursor.getCount()!=0){
            // Getreque3 gives the stored photos for the current type; cursor3 supplies column 14
            // of the step-2 row, passed to every upload as NUM_SOL.
            cursor2 = access.Getreque3(cursor.getString(8));
            cursor3 =access.GetAllRequi2();

           if(cursor2.getCount()!=0){
               // cursor3 is moved to its first row only when there are photos, the only case in
               // which it is read.
               cursor3.moveToFirst();
               for(int i=0; i<cursor2.getCount();i++) {
                   cursor2.moveToPosition(i);
                   // solo los documentos aun no enviados
                   if(cursor2.getString(4).equals("0")){
                       // Column 1 goes as DOCUMENTO and column 3 as NOMBRE_DOC.
                       new DocumentoTask(cursor2.getString(1), cursor2.getString(3),cursor3.getString(14)).execute();
                   }
               }
           }
           cursor2.close();
           cursor3.close();
           }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            // Runs after the queued uploads on the serial executor; the dialog is dismissed before
            // this screen finishes.
            loading.dismiss();

            Intent intent= new Intent(activity, ActivityRequisito4.class);
            startActivity(intent);
            finish();
        }
    }
}
