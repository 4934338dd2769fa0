/*
 * Holds the calculator's arithmetic state and notifies Observable views after each change; the
 * notification argument tells them what happened. appendOperator takes one key character and
 * dispatches it. expressionStack holds pending pairs of a left operand (Number) followed by an
 * operator (Character), while currentValue holds the right operand. evaluateExpression folds the
 * top pair into currentValue. Multiplicative keys fold only pending * and /, while additive keys
 * fold everything, which gives * and / precedence. A parenthesis saves the outer stack to
 * savedStack and restores it afterwards; savedStack holds one snapshot, replaced on each open
 * parenthesis.
 */
package org.synorel.calculator;

import java.util.Observable;
import java.util.Stack;

/**
 * CalculatorModel class represents the data model of the calculator.
 */
public class CalculatorModel extends Observable {
	/**
	 * Going by the code: OPERAND is set just after an operator is pushed or the entry is cleared,
	 * while OPERATOR is set once a value is present or has been evaluated.
	 */
	public static enum InputState {
		OPERATOR, OPERAND
	}

	/**
	 * FRACTION_INPUT is entered on the first decimal key and reset to INTEGER_INPUT when an
	 * operator is pushed or the entry is cleared.
	 */
	public static enum CaretState {
		INTEGER_INPUT, FRACTION_INPUT
	}

	public static final char SUBTRACT = '-';
	public static final char PLUS = '+';
	public static final char MULTIPLY = '*';
	public static final char DIVIDE = '/';
	public static final char SQUARE_ROOT = '\u221A'; // Unicode value
	public static final char EQUAL = '=';
	public static final char OPEN_PAREN = '(';
	public static final char CLOSE_PAREN = ')';
	public static final char PLUS_MINUS = '\uFFFE';
	public static final char DECIMAL = '.';
	public static final char CLEAR = 'C'; // Clear all
	public static final char CLEAR_ENTRY = 'E'; // Clear entry
	public static final char MEM_CLEAR = 'c';
	public static final char MEM_PLUS = 'p';
	public static final char MEM_RECALL = 'r';
	public static final String ERROR_MSG = "Error";

	/**
	 * NAN_MSG and INFINITY_MSG both alias ERROR_MSG, so this is true only for that one text. A
	 * null label gives false because equals is called on the constant.
	 */
	public static boolean isErrorMessage( final String strLabel ) {
		return CalculatorModel.ERROR_MSG.equals( strLabel ) ||
				CalculatorModel.NAN_MSG.equals( strLabel ) ||
				CalculatorModel.INFINITY_MSG.equals( strLabel );
	}

	public static final String NAN_MSG = ERROR_MSG;
	public static final String INFINITY_MSG = ERROR_MSG;

	/**
	 * These strings are passed as notifyObservers arguments so views can tell recall, reset and
	 * clear apart from plain value updates.
	 */
	public static final String MEM_RECALL_CMD = "MEM_RECALL";
	public static final String RESET_CMD = "RESET";
	public static final String CLEAR_CMD = "CLEAR";

	// pending operands and operators of the current expression
	private Stack<Object> expressionStack;
	// Added so that we can restore expression after a close parenthesis
	private Stack<Object> savedStack;
	// Only save the last operation
	private Stack<Object> lastOperation;

	// accumulate current number input
	private Number currentValue;
	// accumulated value stored in memory
	private Number memory;

	private CaretState caretState;

	private InputState inputState;

	/**
	 * While this flag is set, setCurrentValue is ignored. Observers notified in the middle of an
	 * evaluation, such as during squareRoot or appendAdditive, therefore cannot overwrite the
	 * result.
	 */
	private boolean evaluating;

	public CalculatorModel() {
		// initialize instance variables
		expressionStack = new Stack<Object>();
		savedStack = new Stack<Object>();
		lastOperation = new Stack<Object>();
		currentValue = 0.0;
		memory = 0.0;
		caretState = CaretState.INTEGER_INPUT;
		inputState = InputState.OPERATOR;
		evaluating = false;
	}

	/**
	 * The clone is shallow, which is enough here because the entries are immutable boxed Numbers
	 * and Characters.
	 */
	@SuppressWarnings( "unchecked" )
	public void pushEvalStack() {
		savedStack = (Stack< Object >) expressionStack.clone();
	}

	/**
	 * Copying again, rather than taking savedStack itself, leaves the snapshot unchanged.
	 */
	@SuppressWarnings( "unchecked" )
	public void popEvalStack() {
		expressionStack = (Stack< Object >) savedStack.clone();
	}

	public InputState getInputState() {
		return inputState;
	}

	public void setInputState( final InputState newState ) {
		inputState = newState;
	}

	public CaretState getCaretState() {
		return caretState;
	}

	public void setCaretState( final CaretState newState ) {
		caretState = newState;
	}

	private boolean isEvaluating() {
		return evaluating;
	}

	private void setEvaluating( final boolean newEvaluating ) {
		evaluating = newEvaluating;
	}

	/**
	 * The view gets a null notification argument here. Callers that also pass a command, such as
	 * memoryRecall, therefore cause two notifications.
	 */
	public void setCurrentValue( final Number value ) {
		if ( !isEvaluating() ) {
			setInputState( InputState.OPERATOR );
			currentValue = value;
			setChanged();
			notifyObservers();
		}
	}

	public Number getCurrentValue() {
		return currentValue;
	}

	public void appendOperator( final char ch ) {
		// The clear keys are checked before the Infinity/NaN test, so they are the only keys that
		// still work after an error. For example, after 1 / 0 every other key is ignored.
		if ( ch == CLEAR_ENTRY ) {
			clearEntry();
			return;
		}
		else if ( ch == CLEAR ) {
			clearAll();
			return;
		}
		else if ( Double.isInfinite( currentValue.doubleValue() ) ||
				Double.isNaN( currentValue.doubleValue() ) ) {
			return;
		}
		else {
			switch ( ch ) {
			case MEM_RECALL:
				memoryRecall();
				return;
			case MEM_PLUS:
				memoryAdd();
				return;
			case MEM_CLEAR:
				clearMemory();
				return;
			case DECIMAL:
				appendDecimal();
				return;

			case PLUS_MINUS:
				// Zero is left alone, so ± on a zero value does nothing, even just after an
				// operator.
				if ( getCurrentValue().doubleValue() == 0.0 )
					return;
				negate();
				return;

			case EQUAL:
				// OPERAND here means an operator was just pushed, so "2 + =" is ignored instead of
				// folding with a missing operand.
				if ( getInputState() == InputState.OPERAND ) {
					// = was just hit, don't repeat
					return;
				}
				equals();
				return;

			case SQUARE_ROOT:
				squareRoot();
				return;

			case OPEN_PAREN:
				openParen();
				return;

			case CLOSE_PAREN:
				closeParen();
				return;
			default: {
				// With two or more entries, an operand/operator pair is pending. If an operator
				// key comes right after another, the new one replaces the old: "2 + *" leaves [2,
				// *].
				if ( expressionStack.size() > 1 ) {
					if ( getInputState() == InputState.OPERAND &&
							expressionStack.peek() instanceof Character ) {
						// Last input is an operator, overwrite it
						expressionStack.pop();
						expressionStack.push(ch);
						return;
					}
					// Example, 2 + 3 * 4 =: at "*" the top is '+', so nothing folds and the stack
					// becomes [2, +, 3, *]. At "=", 3 * 4 gives 12, then 2 + 12 gives 14.
					switch ( ch ) {
					case MULTIPLY:
					case DIVIDE:
						appendMultiplicative(ch);
						break;

					case PLUS:
					case SUBTRACT:
						appendAdditive(ch);
						break;
					}
				}
				else {
					// first operator of the expression
					expressionStack.push(currentValue);
					// The displayed value becomes the left operand, and the next entry starts as a
					// fresh integer.
					expressionStack.push(ch);
					setChanged();
					setInputState( InputState.OPERAND );
					setCaretState( CaretState.INTEGER_INPUT );
					notifyObservers();
				}
			}
			}
		}
	}

	private void clearMemory() {
		memory = 0.0;
	}

	private void memoryAdd() {
		memory = memory.doubleValue() + currentValue.doubleValue();
		setInputState( InputState.OPERATOR );
		setChanged();
		notifyObservers( MEM_RECALL_CMD );
	}

	private void memoryRecall() {
		setCurrentValue( memory );
		setInputState( InputState.OPERATOR );
		setChanged();
		notifyObservers( MEM_RECALL_CMD );
	}

	/**
	 * The pending stack is kept, so the expression continues with the new entry.
	 */
	private void clearEntry() {
		currentValue = 0.0;
		setInputState( InputState.OPERAND );
		setCaretState( CaretState.INTEGER_INPUT );
		setChanged();
		notifyObservers( InputState.OPERAND );
	}

	private void clearAll() {
		// Unlike reset, memory and input state are kept.
		currentValue = 0.0;
		expressionStack.removeAllElements();
		setCaretState( CaretState.INTEGER_INPUT );
		setChanged();
		notifyObservers( CLEAR_CMD );
	}

	private void appendDecimal() {
		// A second decimal point in the same entry is ignored. The model only tracks the caret
		// state, and the DECIMAL notification tells the views.
		if ( getCaretState() == CaretState.INTEGER_INPUT ) {
			setCaretState( CaretState.FRACTION_INPUT );
			setInputState( InputState.OPERATOR );
			setChanged();
			notifyObservers( Character.valueOf(DECIMAL) );
		}
	}

	private void negate() {
		switch ( getInputState() ) {
		// After "5 +" the current value is still 5, so ± starts the new entry at 0 instead of
		// negating the left operand.
		case OPERAND:
			// An operator was just entered, reset the entry
			setCurrentValue( 0 );
			setChanged();
			notifyObservers( Character.valueOf(EQUAL) );
			break;
		case OPERATOR:
			// Change sign of number
			setCurrentValue( -getCurrentValue().doubleValue() );
			setChanged();
			notifyObservers( Character.valueOf(PLUS_MINUS) );
			break;
		default:
			break;
		}
	}

	private void squareRoot() {
		// The operator is pushed and evaluated at once, so it acts on the current value alone. For
		// example, √ on 9 gives 3, and √ on -4 gives NaN, which locks input until a clear key.
		setEvaluating( true );
		// Activate square root operator
		expressionStack.push(SQUARE_ROOT);
		evaluateExpression( true );
		setInputState( InputState.OPERATOR );
		setChanged();
		notifyObservers( Character.valueOf(EQUAL) );
		setEvaluating( false );
	}

	private void openParen() {
		// The outer pending pairs are saved and the stack is emptied, so the inner expression is
		// evaluated by itself.
		pushEvalStack();
		expressionStack.clear();
		setInputState( InputState.OPERAND );
		setChanged();
		notifyObservers( Character.valueOf(OPEN_PAREN) );
	}

	private void closeParen() {
		if ( expressionStack.size() > 0 ) {
			setEvaluating( true );
			// Example, 2 * ( 3 + 4 ): the saved stack is [2, *] and the inner stack is [3, +] with
			// current value 4. The pushed ')' is popped by evaluateExpression, 3 + 4 gives 7, and
			// [2, *] is restored with 7 as the right operand.
			expressionStack.push(CLOSE_PAREN);
			equals();
			popEvalStack();
			setChanged();
			notifyObservers( Character.valueOf(CLOSE_PAREN) );
		}
		else {
			// If there are no operands in stack, just notify views of parenthese
			// event and pop default eval stack
			popEvalStack();
			setChanged();
			notifyObservers( Character.valueOf(CLOSE_PAREN) );
		}
	}

	private void equals() {
		setEvaluating( true );
		try {
			if ( expressionStack.size() > 0 ) {
				// Each pass pops one pair, so the loop ends when the stack is empty.
				while ( expressionStack.size() > 0 ) {
					evaluateExpression( true );
				}
			}
			setInputState( InputState.OPERATOR );
			setChanged();
			notifyObservers( Character.valueOf(EQUAL) );
		}
		finally {
			// Cleanup expression and set variables to expected values
			setEvaluating( false );
		}
	}

	private void appendAdditive(final char operator) {
		// Evaluate cumulative stack
		while ( expressionStack.size() > 0 ) {
			setEvaluating( true );
			evaluateExpression( true );
			setInputState( InputState.OPERATOR );
			setChanged();
			notifyObservers( Character.valueOf(EQUAL) );
			setEvaluating( false );
		}
		expressionStack.push(currentValue);
		expressionStack.push(operator);
		setInputState( InputState.OPERAND );

		setCaretState( CaretState.INTEGER_INPUT );

		setChanged();
		notifyObservers();
	}

	private void appendMultiplicative(final char operator) {
		// if operatorStack contains X or / then evaluate. Push the accumulated operand
		while ( expressionStack.size() > 0 &&
				( ((Character) expressionStack.peek()).charValue() == MULTIPLY ||
				((Character) expressionStack.peek()).charValue() == DIVIDE ) ) {
			setEvaluating( true );
			evaluateExpression( true );
			setInputState( InputState.OPERATOR );
			setChanged();
			notifyObservers( Character.valueOf(EQUAL) );
			setEvaluating( false );
		}
		expressionStack.push(currentValue);
		expressionStack.push(operator);
		setInputState( InputState.OPERAND );

		setCaretState( CaretState.INTEGER_INPUT );

		setChanged();
		notifyObservers();
	}

	/**
	 * Evaluates the operator on top of the expression stack against the current value.
	 * 
	 * @param saveLastOperation true to remember the evaluated operation as the last operation
	 */
	public void evaluateExpression( final boolean saveLastOperation ) {
		// Results are written straight to currentValue, bypassing setCurrentValue and its
		// notification; the caller notifies afterwards. lastOperation keeps only the most recent
		// step: the right operand and operator, or √ alone.
		Number rightOperand;
		final Character op = (Character) expressionStack.peek();
		switch ( op.charValue() ) {
		case OPEN_PAREN:
			// nothing to do
			break;
		case CLOSE_PAREN:
			expressionStack.pop(); // Remove top element
			// The recursion evaluates the operator that lay under ')', which is the last pending
			// pair of the inner expression.
			evaluateExpression( saveLastOperation );
			break;
		case SQUARE_ROOT:
			// Apply square root to current
			expressionStack.pop(); // Remove square root operator
			currentValue = Math.sqrt( currentValue.doubleValue() );
			if ( saveLastOperation ) {
				// Save last operation
				lastOperation.clear();
				lastOperation.push( SQUARE_ROOT );
			}
			break;

		default:
			// Standard numeric operations
			rightOperand = currentValue;
			switch ( op.charValue() ) {
			case MULTIPLY:
				expressionStack.pop(); // Remove operator
				currentValue = ( ( (Number) expressionStack.pop() ).doubleValue() *
						currentValue.doubleValue() );
				break;

			case PLUS:
				expressionStack.pop(); // Remove operator
				currentValue = ( ( (Number) expressionStack.pop() ).doubleValue() +
						currentValue.doubleValue() );
				break;
			case SUBTRACT:
				expressionStack.pop(); // Remove operator
				currentValue = ( ( (Number) expressionStack.pop() ).doubleValue() -
						currentValue.doubleValue() );
				break;
			// This is double division, so 5 / 0 gives Infinity and 0 / 0 gives NaN. Either one
			// makes appendOperator ignore all but the clear keys.
			case DIVIDE:
				expressionStack.pop(); // Remove operator
				currentValue = ( ( (Number) expressionStack.pop() ).doubleValue() /
						currentValue.doubleValue() );
				break;
			default:
				// Unknown operator characters leave the stack and currentValue untouched.
				return;
			}
			if ( saveLastOperation ) {
				lastOperation.clear();
				lastOperation.push( rightOperand );
				lastOperation.push( op );
			}

		}
		// Truncate -0.0 to 0.0
		if ( currentValue.equals( -0.0 ) ) {
			// Double.equals tells -0.0 from 0.0, so a result such as 0 * -5 is stored as 0.0 and
			// shown without a sign.
			currentValue = 0.0;
		}
	}

	public void reset() {
		// This is a fuller reset than the CLEAR key, since it also empties memory; observers get
		// RESET_CMD.
		currentValue = 0.0;
		clearMemory();
		expressionStack.removeAllElements();
		setCaretState( CaretState.INTEGER_INPUT );
		setChanged();
		notifyObservers( RESET_CMD );
	}
}
