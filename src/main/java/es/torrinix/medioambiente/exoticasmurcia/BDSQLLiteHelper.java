package es.torrinix.medioambiente.exoticasmurcia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utiles.JArchivo;

/**
 * Helper around a prebuilt database shipped in the assets. onCreate and onUpgrade create no
 * tables; they only raise flags that the caller reads to decide whether to regenerate structure
 * and data.
 */
public class BDSQLLiteHelper extends SQLiteOpenHelper {

    private final Context myContext;
    public boolean mbCrear;
    public boolean mbActualizar;
    private final String DB_PATH;
    public final String DB_NAME;	//Nombre de la BD


    /**
     * Nuevo helper de la Base de datos
     * @param context Contexto
     * @param name Nombre de la base de datos
     * @param factory factoria
     * @param version versiOn actual
     */
    public BDSQLLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super (context, name,factory,version);
        this.DB_NAME=name;
        // The package's databases directory. The existence check, the asset copy and
        // copyDataBaseTO all build the same full path from it.
        DB_PATH=context.getDatabasePath(name).getParent() + "/";
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mbCrear=true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Set when the version passed to the constructor is higher than the stored one.
        // JDatosGenerales.inicializar reads this flag and clears it after relaunching the
        // structure and data update.
        mbActualizar=true;
    }

    public void createDataBase() throws Throwable{ 

        //If takes care to avoid creating databases unnecessarily.
        boolean dbExist = checkDataBase();

        if(!dbExist){
            //By calling this method and empty database will be created into the default system path
            //of application then we overwrite that .db file with the one in our assets folder.
            this.getReadableDatabase(); 
            // Closed before its file is replaced; the next use opens the copy.
            this.close();
            
            try {
                // Overwrites the file that getReadableDatabase has just created with the asset of
                // the same name.
                copyDataBase();
            } catch (IOException e) {
            	//Si no se puede copiar la BD se regenera la estructura y los datos
            	JDatosGeneralesP.getDatosGenerales().lanzaActualizarEstructuraYDatosEsperar();
            }

        }
    }

    /**
     * Return a flag if database exist or not.
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        try{

            String myPath = DB_PATH + DB_NAME;
            // Opened read-only so the check never creates the file. An SQLiteException means the
            // file is missing or unreadable, and the method returns false.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        }catch(SQLiteException e){
            //Do nothing.
        }

        if(checkDB != null) checkDB.close();

        return checkDB != null;
    }
    
    /**
     * Copy database from "assests" folder to databases path.
     * @throws IOException
     */
    private void copyDataBase() throws IOException{

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        if (myInput!=null){
    	
	        OutputStream myOutput = null;
	        try {
		        
		        String outFileName = DB_PATH + DB_NAME;
		
		        //Open the empty db as the output stream
		        myOutput = new FileOutputStream(outFileName);
		        
		        //Transfer bytes from the input file to the output file
		        byte[] buffer = new byte[1024];
		        int length;
		        // The loop stops when read returns -1 at end of stream.
		        while ((length = myInput.read(buffer))>0){
		        	myOutput.write(buffer, 0, length);
		        }
	        }
	        catch (Throwable e) {
	 	    	   if (myOutput!=null){
	 	                myOutput.flush();
	 	                myOutput.close();
	 	    	   }
	 	    	   myInput.close();
	 	    	   // Rethrown after closing the streams, so createDataBase falls back to
	 	    	   // regenerating the structure and data.
	 	    	   throw e;
	 		}
		
	        //Close the streams
	        myOutput.flush();
	        myOutput.close();
	        myInput.close();
        }


    }
    
    /**
     * Copia la base de datos a f
     * 
     * @param f Archivo
     * @throws Exception Error
     */
    public void copyDataBaseTO(String f) throws Exception {
    	File bd=new File(DB_PATH + DB_NAME); 
    	File dest=new File(f);

    	JArchivo.guardarArchivo(bd, dest);
    }

}
