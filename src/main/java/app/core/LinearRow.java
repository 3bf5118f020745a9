/*
 * Models one linear row as an optional key variable, a float constant and variable–coefficient
 * terms kept in a RowStorage, which does all the term bookkeeping. The set… builders each write
 * the terms for one constraint shape through addCoefficient, and most also set the constant,
 * without clearing storage first. pickPivotCandidate and pivot make one term the key and rescale
 * the rest. solve keeps substituting variables that carry a value or a row index in the
 * LinearSystem until a full pass finds none, and reset or clearRow return a row to empty for
 * reuse.
 */
package app.core;

import androidx.constraintlayout.solver.SolverVariable;

import java.util.ArrayList;

public class LinearRow
  implements LinearSystem.Row
{
  /**
   * Scratch buffer used by solve: filled during a scan of the terms and cleared after each pass
   * that filled it.
   */
  ArrayList<SolverVariable> pendingVariables;
  public RowStorage storage;
  /**
   * Variable this row defines; initFromVariable and pivot set it, while reset, clearRow and
   * copyFrom set it back to null.
   */
  SolverVariable keyVariable;
  float constant;
  boolean isDirty;
  /**
   * Set by initFromVariable, and by tryPivot once no terms remain; reset is the only method here
   * that clears it.
   */
  boolean isReady;
  
  /**
   * Leaves storage null, so every method that touches terms throws until storage is assigned.
   */
  public LinearRow()
  {
    keyVariable = null;
    constant = 0.0F;
    isDirty = false;
    pendingVariables = new ArrayList<>();
    isReady = false;
  }
  
  /**
   * Same defaults, plus a CompactRowStorage bound to this row and the given cache.
   */
  public LinearRow(SolverCache cache)
  {
    keyVariable = null;
    constant = 0.0F;
    isDirty = false;
    pendingVariables = new ArrayList<>();
    isReady = false;
    LinearRow mClient = this;
    storage = new CompactRowStorage(mClient, cache);
  }
  
  /**
   * A row without a key is never pivotable; otherwise it is when the key is UNRESTRICTED or the
   * constant is zero or positive.
   */
  boolean isPivotable()
  {
    SolverVariable variable = keyVariable;
    if (variable == null)
    {
      return false;
    }
    else
    {
      if ((variable.ͺ == SolverVariable.Type.UNRESTRICTED) || ((constant < 0.0F) ? false : true)) {
        return true;
      } else {
        return false;
      }
    }
  }
  
  @Override
  public String toString()
  {
    return describe();
  }
  
  /**
   * Builds a readable equation using the key's own toString, e.g. key x, constant 5 and terms 2·a
   * and -1·b give "x = 5.0 + 2.0 a - b".
   */
  String describe()
  {
    String result = "";
    SolverVariable variable;
    // Assigning null and comparing amounts to a null test on keyVariable; a missing key prints as
    // 0.
    if (keyVariable == (variable = null))
    {
      result += "0";
    }
    else
    {
      result = "" + keyVariable;
    }
    result = (result = result + " = ");
    boolean addedVariable = false;
    if (constant != 0.0F)
    {
      result = result + constant;
      addedVariable = true;
    }
    int i = 0; for (int count = storage.size(); i < count; i++)
    {
      variable = storage.getVariable(i);
      // Null variables and zero coefficients are skipped and do not count as printed terms.
      if (variable != null)
      {
        float amount = storage.getCoefficient(i);
        if (amount != 0.0F)
        {
          String name = variable.toString();
          
          // After the first printed item a term is joined by " + " or " - "; a leading negative
          // term gets "- " with no space before it. The magnitude is printed next, with a
          // magnitude of 1 left out.
          if (addedVariable)
          {
            if (amount > 0.0F)
            {
              result = result + " + ";
            }
            else
            {
              result = result + " - ";
              amount *= -1.0F;
            }
          }
          else if (amount < 0.0F)
          {
            result = result + "- ";
            amount *= -1.0F;
          }
          if (amount == 1.0F)
          {
            result = result + name;
          }
          else
          {
            result = result + amount + " " + name;
          }
          addedVariable = true;
        }
      }
    }
    if (addedVariable) {
      return result;
    }
    // When nothing was printed on the right side it reads 0.0, so an empty row gives "0 = 0.0".
    result = result + "0.0";
    
    return result;
  }
  
  /**
   * Unlike clearRow, this also clears isReady.
   */
  public void reset()
  {
    keyVariable = null;
    storage.clear();
    constant = 0.0F;
    isReady = false;
  }
  
  boolean containsVariable(SolverVariable variable)
  {
    return storage.containsVariable(variable);
  }
  
  /**
   * Sets the key and writes value into both the variable's ᐝ field and the constant; the stored
   * terms are left as they are.
   */
  LinearRow initFromVariable(SolverVariable variable, int value)
  {
    keyVariable = variable;
    constant = variable.ᐝ = value;
    isReady = true;
    return this;
  }
  
  /**
   * Keeps the constant non-negative by moving the sign onto the term: value 5 gives constant 5 and
   * coefficient -1, value -5 gives constant 5 and coefficient +1.
   */
  public LinearRow setSingleVariable(SolverVariable variable, int value)
  {
    if (value < 0)
    {
      constant = (value * -1);
      storage.addCoefficient(variable, 1.0F);
    }
    else
    {
      constant = value;
      storage.addCoefficient(variable, -1.0F);
    }
    return this;
  }
  
  public LinearRow setVariableDifference(SolverVariable variable1, SolverVariable variable2, int margin)
  {
    boolean mirror = false;
    // A margin of 0 leaves the constant untouched; a negative one, say -3, becomes constant 3 and
    // flips both term signs to +variable1 - variable2.
    if (margin != 0) {
      if (margin < 0)
      {
        margin *= -1;
        mirror = true;
      }
      constant = margin;
    }
    if (!mirror)
    {
      storage.addCoefficient(variable1, -1.0F);
      storage.addCoefficient(variable2, 1.0F);
    }
    else
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
    }
    return this;
  }
  
  LinearRow addVariable(SolverVariable variable, int value)
  {
    storage.addCoefficient(variable, value);
    return this;
  }
  
  /**
   * Terms -variable1 + variable2 + variable3, with the constant set as in setVariableDifference; a
   * negative margin flips all three signs.
   */
  public LinearRow setThreeVariableEquality(SolverVariable variable1, SolverVariable variable2, SolverVariable variable3, int margin)
  {
    boolean mirror = false;
    if (margin != 0) {
      if (margin < 0)
      {
        margin *= -1;
        mirror = true;
      }
      constant = margin;
    }
    if (!mirror)
    {
      storage.addCoefficient(variable1, -1.0F);
      storage.addCoefficient(variable2, 1.0F);
      storage.addCoefficient(variable3, 1.0F);
    }
    else
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
      storage.addCoefficient(variable3, -1.0F);
    }
    return this;
  }
  
  /**
   * Like setThreeVariableEquality, but variable3 takes the same sign as variable1: -v1 + v2 - v3,
   * all flipped when the margin is negative.
   */
  public LinearRow setThreeVariableInverse(SolverVariable variable1, SolverVariable variable2, SolverVariable variable3, int margin)
  {
    boolean mirror = false;
    if (margin != 0) {
      if (margin < 0)
      {
        margin *= -1;
        mirror = true;
      }
      constant = margin;
    }
    if (!mirror)
    {
      storage.addCoefficient(variable1, -1.0F);
      storage.addCoefficient(variable2, 1.0F);
      storage.addCoefficient(variable3, -1.0F);
    }
    else
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
      storage.addCoefficient(variable3, 1.0F);
    }
    return this;
  }
  
  /**
   * Resets the constant to 0. A sideA of 0 or equal ratios give v1 - v2 + v4 - v3; a zero ratioA
   * keeps only v1 - v2 and a zero ratioB only v3 - v4.
   */
  public LinearRow setRatioEquation(float ratioA, float sideA, float ratioB, SolverVariable variable1, SolverVariable variable2, SolverVariable variable3, SolverVariable variable4)
  {
    constant = 0.0F;
    if ((sideA == 0.0F) || (ratioA == ratioB))
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
      storage.addCoefficient(variable4, 1.0F);
      storage.addCoefficient(variable3, -1.0F);
    }
    else if (ratioA == 0.0F)
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
    }
    else if (ratioB == 0.0F)
    {
      storage.addCoefficient(variable3, 1.0F);
      storage.addCoefficient(variable4, -1.0F);
    }
    else
    {
      // Dividing both ratios by sideA cancels out, so ratio is ratioA / ratioB up to rounding:
      // ratioA 2, ratioB 4 and sideA 3 give 0.5, so v4 gets 0.5 and v3 gets -0.5.
      float side1 = ratioA / sideA;
      float side2 = ratioB / sideA;
      
      float ratio = side1 / side2;
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
      storage.addCoefficient(variable4, ratio);
      storage.addCoefficient(variable3, -ratio);
    }
    return this;
  }
  
  LinearRow setWeightedMidpoint(SolverVariable variable1, SolverVariable variable2, int startMargin, float weight, SolverVariable variable3, SolverVariable variable4, int endMargin)
  {
    // When variable2 and variable3 are the same variable, the margins and weight are ignored and
    // the row becomes v1 + v4 - 2·v2.
    if (variable2 == variable3)
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable4, 1.0F);
      storage.addCoefficient(variable2, -2.0F);
      return this;
    }
    if (weight == 0.5F)
    {
      storage.addCoefficient(variable1, 1.0F);
      storage.addCoefficient(variable2, -1.0F);
      storage.addCoefficient(variable3, -1.0F);
      storage.addCoefficient(variable4, 1.0F);
      // The constant is written only when at least one margin is positive; otherwise the row keeps
      // whatever constant it already had.
      if ((startMargin > 0) || (endMargin > 0)) {
        constant = (-startMargin + endMargin);
      }
    }
    else if (weight <= 0.0F)
    {
      // A weight at or below 0 keeps only the start pair, -v1 + v2 with constant startMargin; a
      // weight at or above 1 keeps only the end pair, with constant -endMargin.
      storage.addCoefficient(variable1, -1.0F);
      storage.addCoefficient(variable2, 1.0F);
      constant = startMargin;
    }
    else if (weight >= 1.0F)
    {
      storage.addCoefficient(variable4, -1.0F);
      storage.addCoefficient(variable3, 1.0F);
      constant = -endMargin;
    }
    else
    {
      // Each side is scaled by its share: weight 0.25 gives w1 0.75 and w2 0.25, and margins 8 and
      // 4 give constant -8·0.75 + 4·0.25 = -5.
      float w1 = (1.0F - weight) * 1.0F;
      float w2 = weight * 1.0F;
      
      storage.addCoefficient(variable1, 1.0F * w1);
      storage.addCoefficient(variable2, -1.0F * w1);
      storage.addCoefficient(variable3, -1.0F * w2);
      storage.addCoefficient(variable4, 1.0F * w2);
      if ((startMargin > 0) || (endMargin > 0)) {
        constant = (-startMargin * w1 + endMargin * w2);
      }
    }
    return this;
  }
  
  /**
   * Adds two new error variables of the given strength from the system, one with coefficient +1
   * and one with -1.
   */
  public LinearRow setErrorVariables(LinearSystem system, int strength)
  {
    storage.addCoefficient(system.createErrorVariable(strength, "ep"), 1.0F);
    storage.addCoefficient(system.createErrorVariable(strength, "em"), -1.0F);
    return this;
  }
  
  /**
   * Terms -target + value·variable; the constant is left unchanged.
   */
  LinearRow setRatio(SolverVariable target, SolverVariable variable, float value)
  {
    storage.addCoefficient(target, -1.0F);
    storage.addCoefficient(variable, value);
    return this;
  }
  
  /**
   * Terms -target1 + target2 + lambda·variable1 - lambda·variable2; the constant is not touched.
   */
  public LinearRow setDoubleRatio(SolverVariable target1, SolverVariable target2, SolverVariable variable1, SolverVariable variable2, float lambda)
  {
    storage.addCoefficient(target1, -1.0F);
    storage.addCoefficient(target2, 1.0F);
    storage.addCoefficient(variable1, lambda);
    storage.addCoefficient(variable2, -lambda);
    return this;
  }
  
  /**
   * Terms 0.5·(v3 + v4) - 0.5·(v1 + v2) with constant -bias, so a bias of 2 gives constant -2.
   */
  public LinearRow setCenter(SolverVariable variable1, SolverVariable variable2, SolverVariable variable3, SolverVariable variable4, float bias)
  {
    storage.addCoefficient(variable3, 0.5F);
    storage.addCoefficient(variable4, 0.5F);
    storage.addCoefficient(variable1, -0.5F);
    storage.addCoefficient(variable2, -0.5F);
    constant = (-bias);
    return this;
  }
  
  /**
   * If the constant is negative, negates it and calls storage.invert, so the constant and the
   * terms change sign together.
   */
  void ensureNonNegativeConstant()
  {
    if (constant < 0.0F)
    {
      constant *= -1.0F;
      storage.invert();
    }
  }
  
  /**
   * Returns true when no pivot candidate exists and false after pivoting; either way, an empty
   * term list marks the row ready.
   */
  boolean tryPivot(LinearSystem system)
  {
    SolverVariable variable = pickPivotCandidate(system);
    boolean added;
    if (variable == null)
    {
      added = true;
    }
    else
    {
      pivot(variable);
      added = false;
    }
    if (storage.size() == 0) {
      isReady = true;
    }
    return added;
  }
  
  /**
   * UNRESTRICTED terms win over all others: among them the smallest coefficient is kept, but an
   * eligible term replaces an ineligible best even when its coefficient is larger. Other terms
   * count only while no UNRESTRICTED one has been seen and only with a negative coefficient, and
   * are chosen the same way. Returns null when neither kind qualifies.
   */
  SolverVariable pickPivotCandidate(LinearSystem system)
  {
    boolean valueSet = false;
    
    SolverVariable pivotCandidate = null;
    float pivotValue = 0.0F;
    
    boolean restrictedSet = false;
    SolverVariable restrictedCandidate = null;
    float restrictedValue = 0.0F;
    
    int i = 0; for (int count = storage.size(); i < count; i++)
    {
      float value = storage.getCoefficient(i);
      SolverVariable current = storage.getVariable(i);
      if (current.ͺ == SolverVariable.Type.UNRESTRICTED)
      {
        if (pivotCandidate == null)
        {
          valueSet = isEligibleForPivot(current, system);
          pivotValue = value;
          pivotCandidate = current;
        }
        else if (pivotValue > value)
        {
          valueSet = isEligibleForPivot(current, system);
          pivotValue = value;
          pivotCandidate = current;
        }
        else if ((!valueSet) && (isEligibleForPivot(current, system)))
        {
          valueSet = true;
          pivotValue = value;
          pivotCandidate = current;
        }
      }
      else if ((pivotCandidate == null) && 
        (value < 0.0F)) {
        if (restrictedCandidate == null)
        {
          restrictedSet = isEligibleForPivot(current, system);
          restrictedValue = value;
          restrictedCandidate = current;
        }
        else if (restrictedValue > value)
        {
          restrictedSet = isEligibleForPivot(current, system);
          restrictedValue = value;
          restrictedCandidate = current;
        }
        else if ((!restrictedSet) && (isEligibleForPivot(current, system)))
        {
          restrictedSet = true;
          restrictedValue = value;
          restrictedCandidate = current;
        }
      }
    }
    if (pivotCandidate != null) {
      return pivotCandidate;
    }
    return restrictedCandidate;
  }
  
  /**
   * A variable is eligible when its ʿ field is at most 1.
   */
  private boolean isEligibleForPivot(SolverVariable variable, LinearSystem system)
  {
    return variable.ʿ <= 1;
  }
  
  /**
   * Makes v the key: the old key re-enters the terms with coefficient -1, v is removed, and amount
   * is the negated value that removeVariable returns. Unless amount is exactly 1, the constant and
   * all coefficients are divided by it, e.g. a return of -2 turns a constant of 6 into 3.
   */
  void pivot(SolverVariable v)
  {
    if (keyVariable != null)
    {
      storage.addCoefficient(keyVariable, -1.0F);
      keyVariable = null;
    }
    float amount = storage.removeVariable(v, true) * -1.0F;
    keyVariable = v;
    if (amount == 1.0F) {
      return;
    }
    constant /= amount;
    storage.divideAll(amount);
  }
  
  public boolean isEmpty()
  {
    return (keyVariable == null) && (constant == 0.0F) && (storage.size() == 0);
  }
  
  /**
   * Adds row's terms through storage.addRow and adds row's constant scaled by the factor addRow
   * returns. With removeFromDefinition true, row must have a key variable, otherwise the ˋ call on
   * it throws NullPointerException.
   */
  public void mergeRow(LinearRow row, boolean removeFromDefinition)
  {
    float value = storage.addRow(row, removeFromDefinition);
    
    constant += row.constant * value;
    if (removeFromDefinition) {
      row.keyVariable.ˋ(this);
    }
  }
  
  /**
   * Does nothing unless the variable's ʻ flag is set; then its ᐝ value times its coefficient joins
   * the constant and the term is removed, e.g. ᐝ 10 with coefficient -2 subtracts 20.
   */
  public void addVariableTerm(LinearSystem mClient, SolverVariable variable, boolean removeFromDefinition)
  {
    if (!variable.ʻ) {
      return;
    }
    float amount = storage.getVariableCoefficient(variable);
    constant += variable.ᐝ * amount;
    storage.removeVariable(variable, removeFromDefinition);
    if (removeFromDefinition) {
      variable.ˋ(this);
    }
  }
  
  /**
   * Picks the SLACK or ERROR term with the most negative coefficient, passing over skip and any
   * variable whose ˋ index is marked in avoid; coefficients -1 and -3 choose the -3 term. Returns
   * null if no negative term qualifies.
   */
  private SolverVariable findRemovableSlack(boolean[] avoid, SolverVariable skip)
  {
    float smallestAmount = 0.0F;
    
    SolverVariable type = null;
    int i = 0; for (int count = storage.size(); i < count; i++)
    {
      float value = storage.getCoefficient(i);
      if (value < 0.0F)
      {
        SolverVariable variable = storage.getVariable(i);
        if (((avoid == null) || (!avoid[variable.ˋ])) && (variable != skip)) {
          if ((variable.ͺ == SolverVariable.Type.SLACK) || 
            (variable.ͺ == SolverVariable.Type.ERROR))
          {
            if (value < smallestAmount)
            {
              smallestAmount = value;
              type = variable;
            }
          }
        }
      }
    }
    return type;
  }
  
  public SolverVariable pickSlackCandidate(SolverVariable skip)
  {
    return findRemovableSlack(null, skip);
  }
  
  @Override
  public SolverVariable findPivotVariable(LinearSystem system, boolean[] avoid)
  {
    return findRemovableSlack(avoid, null);
  }
  
  /**
   * Empties the terms, key and constant but, unlike reset, leaves isReady as it was.
   */
  @Override
  public void clearRow()
  {
    storage.clear();
    keyVariable = null;
    constant = 0.0F;
  }
  
  /**
   * Only a LinearRow source is copied; any other Row leaves this row unchanged. The key is cleared
   * and each source term is added flagged, while this row's constant is kept.
   */
  @Override
  public void copyFrom(LinearSystem.Row source)
  {
    if ((source instanceof LinearRow))
    {
      LinearRow sourceRow = (LinearRow)source;
      
      keyVariable = null;
      storage.clear();
      int i = 0; for (int count = sourceRow.storage.size(); i < count; i++)
      {
        SolverVariable variable = sourceRow.storage.getVariable(i);
        float amount = sourceRow.storage.getCoefficient(i);
        
        storage.addCoefficientFlagged(variable, amount, true);
      }
    }
  }
  
  /**
   * Strength 1 gives weight 1, strengths 2 to 5 give 1e3, 1e6, 1e9 and 1e12, and any other value
   * falls back to 1; e.g. a ˏ of 3 adds the variable with coefficient 1000000.
   */
  @Override
  public void setVariableWeight(SolverVariable variable)
  {
    int strength = variable.ˏ;
    float weight = 1.0F;
    if (strength != 1) {
      if (variable.ˏ == 2) {
        weight = 1000.0F;
      } else if (variable.ˏ == 3) {
        weight = 1000000.0F;
      } else if (variable.ˏ == 4) {
        weight = 1.0E9F;
      } else if (variable.ˏ == 5) {
        weight = 1.0E12F;
      }
    }
    storage.addCoefficient(variable, weight);
  }
  
  @Override
  public SolverVariable getKeyVariable()
  {
    return keyVariable;
  }
  
  /**
   * Substitutes until stable: each pass collects terms whose variable has ʻ set or a ˎ other than
   * -1, then folds ʻ values in through addVariableTerm and otherwise merges the row at index ˎ. It
   * stops once a pass collects nothing, and does nothing at all when the system has no rows.
   */
  public void solve(LinearSystem mClient)
  {
    int len = mClient.rows.length;
    if (len == 0) {
      return;
    }
    boolean idle = false;
    while (!idle)
    {
      int count = storage.size();
      // Collecting first and changing storage afterwards keeps this index loop from running while
      // terms are being removed or merged.
      for (int i = 0; i < count; i++)
      {
        SolverVariable var = storage.getVariable(i);
        if ((var.ˎ != -1) || (var.ʻ))
        {
          pendingVariables.add(var);
        }
      }
      int size = pendingVariables.size();
      if (size > 0)
      {
        for (SolverVariable var : pendingVariables) {
          if (var.ʻ) {
            addVariableTerm(mClient, var, true);
          } else {
            mergeRow(mClient.rows[var.ˎ], true);
          }
        }
        pendingVariables.clear();
      }
      else
      {
        idle = true;
      }
    }
  }
  
  /**
   * Term store that LinearRow delegates to; the cache constructor creates a CompactRowStorage for
   * it.
   */
  public static abstract interface RowStorage
  {
    public abstract float addRow(LinearRow row, boolean removeFromDefinition);
    
    public abstract float removeVariable(SolverVariable variable, boolean removeFromDefinition);
    
    public abstract SolverVariable getVariable(int index);
    
    public abstract void clear();
    
    public abstract void divideAll(float divisor);
    
    public abstract void addCoefficient(SolverVariable variable, float value);
    
    public abstract void addCoefficientFlagged(SolverVariable variable, float value, boolean flagged);
    
    public abstract boolean containsVariable(SolverVariable variable);
    
    public abstract float getCoefficient(int index);
    
    public abstract float getVariableCoefficient(SolverVariable variable);
    
    public abstract void invert();
    
    public abstract int size();
  }
}
