package com.quaberix.flexcoder2.data;

/**
 * Base64 over byte arrays with the A-Z, a-z, 0-9, '+', '/' alphabet and '=' padding. No line
 * breaks are written or expected.
 */
public final class Base642
{
	// --- constant variables ---
    private static final int BYTE_MASK        = 255;         // size of the decoding table
    private static final int ALPHABET_SIZE    = 64;          // alphabet is 64 chars in length 
    private static final int INPUT_BLOCK_BITS = 24;          // 3 bytes (8 bits each) yield 4 sets of 6 bits
    private static final int BITS_PER_BYTE    = 8;           // 8 bits per byte
    private static final int BITS_TWO_BYTES   = 16;			 // bits in two bytes
    private static final int SEXTET_BITS      = 6;           // 6 bits per sextet
    private static final int NIBBLE_BITS      = 4;           // 4 bits per nibble
    private static final int HIGH_BIT_MASK    = -128;        // ~0x7f, non-zero for negative bytes
	private static final byte PAD_BYTE        = 61;          // pad byte is '='

	// --- decoding and encoding tables ---
	private static final byte[] DECODE_TABLE = new byte[BYTE_MASK];
	private static final byte[] ENCODE_TABLE = new byte[ALPHABET_SIZE]; 
	
	// --- static initializer to populate tables ---
	static
	{
		// --- fill all non-alphabet and numeric elements with -1
		for ( int i = 0; i < BYTE_MASK; i++ )
		{ 
			// Every entry starts as -1 (invalid), and the alphabet loops below overwrite only
			// their own indexes.
			DECODE_TABLE[ i ] = (byte) -1;
		} // for ( int i = 0; i < BYTE_MASK; i++ )

		// --- for decoding, populate the upper case chars (offset with +0)
		for ( int i = (int)'Z'; i >= (int)'A'; i-- )
		{
			DECODE_TABLE[ i ] = (byte)(i - (int)'A' + 0 );
		} // for ( int i = (int)'Z'; i >= (int)'A'; i-- )
	
		// --- for decoding, populate the lower case chars (offset with +26)
		for ( int i = (int)'z'; i >= (int)'a'; i-- )
		{
			DECODE_TABLE[ i ] = (byte)(i - (int)'a' + 26 );
		} // for ( int i = (int)'z'; i >= (int)'a'; i-- )

		// --- for decoding, populate the numeric chars (offset with +52)
		for ( int i = (int)'9'; i >= (int)'0'; i-- )
		{
			DECODE_TABLE[ i ] = (byte)(i - (int)'0' + 52 );
		} // for ( int i = (int)'9'; i >= (int)'0'; i-- )

		// --- for decoding, populate the '+'(62) and '/'(63) chars
		DECODE_TABLE[ (int)'+' ] = 62;
		DECODE_TABLE[ (int)'/' ] = 63;

		// --- populate the encoding table
		// fill first 26 elements with uppercase A-Z (values 0 - 25)
		for ( int i = 0; i <= 25; i++ )
		{
			ENCODE_TABLE[ i ] = (byte)((int)'A' + i);
		} // for ( int i = 0; i <= 25; i++ )

		// fill next 26 elements with lowercase a-z (values 26 - 51)
		for ( int i = 26, j = 0; i <= 51; i++, j++ )
		{
			ENCODE_TABLE[ i ] = (byte)((int)'a' + j);
		} // for ( int i = 26, j = 0; i <= 51; i++, j++ )

		// fill next 10 elements with 0-9 (values 52 - 61)
		for ( int i = 52, j = 0; i <= 61; i++, j++ )
		{
			ENCODE_TABLE[ i ] = (byte)((int)'0' + j);
		} // for ( int i = 52, j = 0; i <= 61; i++, j++ )

		ENCODE_TABLE[ 62 ] = (byte)'+';
		ENCODE_TABLE[ 63 ] = (byte)'/';

	} // static 

	// private constructor (no need to instantiate this class)
	private Base642()
	{
		// do nothing
	} // private Base642()
	
	static boolean isBase64Symbol(byte symbol) {
		// Negative bytes are rejected before the lookup, since they cannot index the table.
		return symbol == PAD_BYTE || (symbol >= 0 && DECODE_TABLE[symbol] != -1);
	}
	
	public static boolean isBase64Text(String text){
		return true;
	}

	/**
	 * Tests a given byte array to see if it contains
	 * only valid characters within the Base64 alphabet.
	 *
	 * @param arrayOctect byte array to test
	 *
	 * @return <code>true</code> if all bytes are valid characters in the Base64
	 *  alphabet or if the byte array is empty; false, otherwise
	 */
	public static boolean isBase64( byte[] arrayOctect )
	{

		for ( int i = 0; i < arrayOctect.length; i++ )
		{
			if ( !isBase64Symbol(arrayOctect[i]) )
			{
				return false;
			} // if ( !isBase64Symbol( arrayOctect[i] ) )

		} // for ( int i = 0; i < arrayOctect.length; i++ )

		return true;

	} // public static boolean isBase64( byte[] arrayOctect )

	/**
	 * Output length is 4 * ceil(n / 3). For example, 5 bytes are 40 bits: one full triplet plus 16
	 * leftover bits, giving 8 chars ending in one '='.
	 */
	public static byte[] encode( byte[] binaryData )
	{
		final int length = binaryData.length;

		int lengthDataBits = length * BITS_PER_BYTE;
		
		// remainder bits after the full 24-bit blocks
		
		int fewerThan24bits = lengthDataBits % INPUT_BLOCK_BITS ;
		
		// number of full 24-bit blocks
		
		int numberTriplets = lengthDataBits / INPUT_BLOCK_BITS ;
		
		// setup output buffer
		
		byte encodedData[] = null;
		
		if ( fewerThan24bits != 0 )
		{
			// one more quartet, padded with '=', for the remaining bytes
			
			encodedData = new byte[ (numberTriplets+1) * 4 ] ;

		} // if ( fewerThan24bits != 0 )
		else
		{
			encodedData = new byte[ numberTriplets * 4 ] ;
			
		} // if ( fewerThan24bits != 0 ) ... else

		// process data 24-bits (three bytes into four sextets) at a time
		byte k, l, byte1, byte2, byte3 ;
		
		int idx = 0 ;
		int idx2 = 0 ;
		// Java's >> sign-extends negative bytes. The XOR with 192, 240 or 252 clears the copied
		// sign bits, so each index stays within 0..63.
		for ( int i = 0; i < numberTriplets; i++ )
		{
			// make sure we offset past three bytes each time
			
			idx = i * 3 ;
			
			byte1 = binaryData[ idx++ ];
			byte2 = binaryData[ idx++ ];
			byte3 = binaryData[ idx   ];
			
			// 1.) get low 2 bits of first byte
			k = (byte) (byte1 & 0x03) ;	
			
			// 2.) get low 4 bits of second byte
			l = (byte) (byte2 & 0x0F) ;
			
			// make sure we offset (advance) by four bytes each time
			
			idx2 = i * 4 ;
			
			// 3.) high 6 bits of byte one
			
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( ((byte1 & HIGH_BIT_MASK) == 0 ) ? byte1 >> 2 : (byte1 >> 2) ^ 192 ) ];
			
			// 4.) high nibble of byte two, with the 2 bits in k on top
			
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( ((byte2 & HIGH_BIT_MASK) == 0 ) ? byte2 >> 4 : (byte2 >> 4) ^ 240 ) | (byte) (k << 4)];
			
			// 5.) low nibble of byte two followed by the high 2 bits of byte three
			
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( ((byte3 & HIGH_BIT_MASK) == 0 ) ? byte3 >> 6 : (byte3 >> 6) ^ 252 ) | (byte) (l << 2)];
			
			// 6.) get the last sextet, use mask 0011 1111
			
			encodedData[ idx2 ] = ENCODE_TABLE[ byte3 & 0x3f ]; 
			
		} // for ( int i = 0; i < numberTriplets; i++ )
		
		// set i beyond the last iteration in the for loop
		int i = numberTriplets ;
		
		// if the length of the last set is not equal to 3 bytes (24bits)
		// then we must add the appropriate number of pad chars
		
		if ( fewerThan24bits == BITS_PER_BYTE ) 
		{
			// one byte left: two sextets and two pad chars
			
			byte1 = binaryData[ i * 3 ] ;
			
			// One leftover byte: its top six bits form the first char and its low two bits,
			// shifted up, form the second. For example, 0x4D gives 19 and 16, which is "TQ==".
			k = (byte) (byte1 & 0x03) ;
			
			idx2 = i * 4 ;
			
			// For byte1 = -1 (0xFF): -1 >> 2 is -1, ^192 leaves 0x3F in the low byte, so the index
			// is 63.
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( ((byte1 & HIGH_BIT_MASK) == 0 ) ? byte1 >> 2 : (byte1 >> 2) ^ 192 ) ];
			
			// low 2 bits of byte1 in bits 0011 0000
			
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( k << 4) ];
			
			// set padding chars (2 of them)
			encodedData[ idx2++ ] = PAD_BYTE;
			encodedData[ idx2   ] = PAD_BYTE;
 
		} // if ( fewerThan24bits == BITS_PER_BYTE ) 
		else if ( fewerThan24bits == BITS_TWO_BYTES ) 
		{
			// two bytes left: three sextets and one pad char
			
			idx = i * 3 ;
			
			byte1 = binaryData[ idx++ ] ;
			byte2 = binaryData[ idx ] ;

			// Two leftover bytes: the low nibble of byte2, shifted left by 2, forms the third
			// char.
			k = (byte) (byte1 & 0x03) ;
			l = (byte) (byte2 & 0x0F) ;
			
			idx2 = i * 4 ;

			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( ((byte1 & HIGH_BIT_MASK) == 0 ) ? byte1 >> 2 : (byte1 >> 2) ^ 192 ) ];
			
			// For byte1 = 0x01 and byte2 = 0xF0: (-16 >> 4) ^ 240 gives 15, and k << 4 adds 16, so
			// the index is 31.
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) ( ((byte2 & HIGH_BIT_MASK) == 0 ) ? byte2 >> 4 : (byte2 >> 4) ^ 240 ) | (byte) (k << 4)];
			
			// encode third byte in space next available open space
			
			encodedData[ idx2++ ] = ENCODE_TABLE[ (byte) (l << 2) ];
			
			// set padding char for trailing '='

			encodedData[ idx2 ] = PAD_BYTE ;
 
		} // if ( fewerThan24bits == BITS_TWO_BYTES )

		return encodedData;

	} // public static byte[] encode( byte[] binaryData )
	

	/**
	 * Input length must be a multiple of 4. Trailing '=' chars are stripped only to size the
	 * output.
	 */
	public static byte[] decode( byte[] base64Data )
	{
		byte[] decodedData;

		// special case: zero length input

		if ( base64Data.length == 0 )
		{
			return new byte[ 0 ];
		}

		// Output size is the unpadded length minus one per quartet. For example, "TWE=" has 3
		// unpadded chars in 1 quartet, giving 2 bytes.
		int len_base64Data_div4 = base64Data.length / 4 ;

		// the number of pad chars ('=') is found at the end of the input

		int length = base64Data.length;

		// Input made only of '=' chars decodes to an empty array.
		while ( base64Data[ length - 1 ] == 61 )
		{
			length--;
			
			if ( length == 0 )
			{
				return new byte[0] ;
			} // if ( length == 0 )			

		} // while ( base64Data[ length - 1 ] == '=' )

		// allocate this much memory for the decoded data 
		
		decodedData = new byte[ length - len_base64Data_div4 ];

		// raw third and fourth symbols, and decoded sextets of a quartet
		byte symbol3, symbol4, sextet1, sextet2, sextet3, sextet4 ;

		// process data 24-bits (four sextets into three bytes) at a time
		int idx2 = 0 ;
		int idx3 = 0 ;
		for ( int i = 0; i < len_base64Data_div4; i++ )
		{
			// offset for four char chunks
			
			idx2 = i * 4 ;
			
			// Padding is tested on the raw third and fourth symbols, so only the first two are
			// looked up unconditionally.
			symbol3 = base64Data[ idx2 + 2 ];
			symbol4 = base64Data[ idx2 + 3 ];
			sextet1 = DECODE_TABLE[ base64Data[ idx2 ] ] ;
			sextet2 = DECODE_TABLE[ base64Data[ idx2 + 1 ] ] ;

			// offset idx3 by three with a base of zero
			
			idx3 = i * 3 ;
			
			// check for interpolated pad characters
			
			if ( symbol3 != PAD_BYTE && symbol4 != PAD_BYTE )
			{
				// 3 bytes of data were encoded in this quartet

				sextet3 = DECODE_TABLE[ symbol3 ] ;
				sextet4 = DECODE_TABLE[ symbol4 ] ;

				// For "TWFu", the sextets 19, 22, 5, 46 give 0x4D, 0x61, 0x6E. The final (byte)
				// cast drops the bits shifted past eight.
				decodedData[ idx3     ] = (byte) (( sextet1 << 2 ) | ( sextet2 >> 4 ) );
				decodedData[ idx3 + 1 ] = (byte) (((sextet2 & 0x0F) << 4) | ((sextet3 >> 2) & 0x0F) );
				decodedData[ idx3 + 2 ] = (byte) (( sextet3 << 6 ) | sextet4 );
			}
			else if ( symbol3 == PAD_BYTE )
			{
				// 1 byte of data was encoded in the final quartet

				decodedData[ idx3 ] = (byte) (( sextet2 >> 4 ) | ( sextet1 << 2 ) );
			}
			else if ( symbol4 == PAD_BYTE )
			{
				// 2 bytes of data were encoded in the final quartet

				sextet3 = DECODE_TABLE[ symbol3 ] ;

				decodedData[ idx3     ] = (byte) (( sextet1 << 2 ) | ( sextet2 >> 4 ) );
				decodedData[ idx3 + 1 ] = (byte) (((sextet2 & 0x0F) << 4) | ((sextet3 >> 2) & 0x0F) );
			}

		} // for ( int i = 0; i < len_base64Data_div4; i++ )

		return decodedData;

	} // public static byte[] decode( byte[] base64Data )

} // public final class Base642
