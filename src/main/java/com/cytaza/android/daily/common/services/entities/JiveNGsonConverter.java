/*
 * Retrofit Gson converter that accepts response bodies with non-JSON text in front of the payload.
 * It reads the whole body into a string, cuts off everything before the first '{' or '[',
 * whichever comes first, and passes the remaining UTF-8 bytes to the standard GsonConverter
 * through an in-memory TypedInput.
 */
package com.cytaza.android.daily.common.services.entities;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class JiveNGsonConverter extends GsonConverter {

        public JiveNGsonConverter(Gson gson) {
            super(gson);
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            String stringBody = toString(body);
            if (stringBody == null) {
                throw new ConversionException("Failed to read response body");
            }
            // For "abc[1,2]" there is no brace and the bracket is at index 3, so "[1,2]" is kept.
            // For "x{"a":[1]}" the brace at index 1 comes before the bracket, so the object branch
            // wins.
            int indexJsonStart = stringBody.indexOf('{');
            int indexJsonArrayStart = stringBody.indexOf("[");
            if (indexJsonArrayStart >= 0 && (indexJsonStart < 0 || indexJsonArrayStart < indexJsonStart)) {
                stringBody = stringBody.substring(indexJsonArrayStart);
            } else {
                // When neither character is found, indexJsonStart is -1 and Math.max turns it into
                // 0, so the whole body goes to Gson unchanged.
                stringBody = stringBody.substring(Math.max(indexJsonStart, 0));
            }
            return super.fromBody(new JsonTypedInput(stringBody.getBytes(Charset.forName("UTF-8"))), type);
        }

        /**
         * readLine drops line terminators, so lines are joined with no separator. On IOException,
         * null is returned.
         */
        private String toString(TypedInput typedInput) {
            // process input data
            StringBuilder buffer = new StringBuilder();
            BufferedReader bufReader = null;
            try {
                bufReader = new BufferedReader(new InputStreamReader(typedInput.in()));
                String line = null;

                while ((line = bufReader.readLine()) != null) {
                    buffer.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // This null makes fromBody throw a ConversionException.
                return null;
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return buffer.toString();
        }

    /**
     * Serves a fixed byte array as a response body. Each call to in() returns a fresh stream over
     * the same bytes.
     */
    public class JsonTypedInput implements TypedInput {
        private final byte[] mStringBytes;

        JsonTypedInput(byte[] stringBytes) {
            mStringBytes = stringBytes;
        }

        @Override
        public long length() {
            // Length in bytes of the UTF-8 encoding, not in characters.
            return mStringBytes.length;
        }

        @Override
        public InputStream in() throws IOException {
            return new ByteArrayInputStream(mStringBytes);
        }

        @Override
        public String mimeType() {
            return "application/json; charset=UTF-8";
        }
    }
}
