package css.value;

public class NumberParser {
    public int position;

    private CharSequence input;
    private char current;
    private int end;

    public NumberParser(CharSequence input, int position) {
	this.input = input;
	this.position = position;

	this.end = input.length();

	this.current = input.charAt(position);
    }

    public void advance() {
	current = nextChar();
    }

    /** Returns the NUL character once position
     * reaches the end of the input.
     */
    private char nextChar() {
	if (position < end) {
	    position++;
	}

	if (position == end) {
	    return '\u0000';
	}

	return input.charAt(position);
    }

    public float parseFloat() {
	skipWhitespace();
	float rv = parseNumber();
	skipSeparators();

	return rv;
    }

    public void skipSeparators() {
	while (position < end) {
	    char c = input.charAt(position);
	    if (c == ',' || Character.isWhitespace(c)) {
		advance();
	    } else {
		return;
	    }
	}
    }

    public void skipWhitespace() {
	while (position < end) {
	    char c = input.charAt(position);
	    if (Character.isWhitespace(c)) {
		advance();
	    } else {
		return;
	    }
	}
    }

    private static final double[] POWERS_OF_TEN = new double[128];

    static {
        for (int i = 0; i < POWERS_OF_TEN.length; i++) {
            POWERS_OF_TEN[i] = Math.pow(10.0, i);
        }
    }

    public float parseNumber() {
	char nextCharacter;
	int exponent = 0;
	float number = 0.0f;

	boolean negativeNumber = false;
	boolean negativeExponent = false;

	nextCharacter = peek();
	switch (nextCharacter) {
	    case '-':
		negativeNumber = true;
		/* FALLTHROUGH */
	    case '+':
		advance();
	}

	number = readDigits();

	// Fraction
	nextCharacter = peek();
	if (nextCharacter == '.') {
	    advance();
	    int start = position;
	    float f = readDigits();
	    int end = position;
	    int nsd = end - start;
	    if (start != end) {
		number += f / POWERS_OF_TEN[nsd];
	    }
	}


	if (negativeNumber) {
	    number = -number;
	}

	// Exponent
	nextCharacter = peek();
	if (nextCharacter == 'e' || nextCharacter == 'E') {
	    advance();

	    nextCharacter = peek();

	    if (nextCharacter == '-') {
		negativeExponent = true;
	    }

	    if (nextCharacter == '-' || nextCharacter == '+') {
		advance();
	    }

	    exponent = (int) readDigits();

	    if (negativeExponent) {
		exponent = -exponent;
	    }

	    if(exponent < -125 || number == 0.0f){
                return 0.0f;
            }else if(exponent >= 128){
                return number > 0.0f ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
            }

	    if (exponent == 0) {
		return number;
	    }

	    if (exponent > 0) {
		number *= POWERS_OF_TEN[exponent];
	    } else {
		number /= POWERS_OF_TEN[-exponent];
	    }
	}

	return number;
    }

    private char peek() {
	return current;
    }

    private float readDigits() {
	float d = 0.0f;

	for (;;) {
	    char c = peek();
	    if (!Character.isDigit(c)) {
		return d;
	    }

	    d = d * 10.0f + (c - '0') % 10;
	    advance();
	}
    }
}
