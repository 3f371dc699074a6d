// Stand-in for OkHttp 3's MultipartBody (obfuscated name), wrapping okhttp3.MultipartBody.
package c;

import okhttp3.MultipartBody;

public final class x extends ac {
    public static final w e = new w(MultipartBody.FORM);

    x(MultipartBody body) {
        super(body);
    }

    // Stand-in for MultipartBody.Builder.
    public static final class a_2 {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public a_2 a(w type) {
            builder.setType(type.type);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
