package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

//============================================================================================================
// CLASS       com.obvivio.ereport.datasrcmgrs.appdatasrc.WhereTree
//
// DESCRIPTION Class to parse the WHERE clause and return a SubTree.
//             Conditions in the clause are separated by the logical
//             operators AND or OR. String literals are taken out first,
//             BETWEEN ... AND ... is rewritten as two comparisons, and
//             parenthesized parts are turned into sub trees that are
//             linked together into one tree of AND / OR gates whose
//             leaves are the single conditions.
//============================================================================================================

public class WhereTree
{

private transient static final ResourceManager RM = AppDataHandler.RM;
// holds the string being evaluated
String wClause                = "";

// trees used to hold tree structures
// that make it easier to apply the conditions
SubTree sT                    = null;
SubTree curr                  = null;
SubTree sTParent              = null;
SubTree sTChild               = null;

// used to hold the words in the query
Vector words                  = null;

// holds literal strings
Vector vStrings               = new Vector();
// holds the SubTree objects
Vector vTrees                 = new Vector();

// tokenizer used to tokenize the words in the query
StringTokenizer wordsTok       = null;
// string blocks collected while handling parentheses
Stack           pStack         = new Stack();
/**
 * Index the next literal gets in vStrings. It is shared by both quote passes.
 */
int iStringCount               = 0;
int posCount                   = -1;
// used to point to a sub tree in the vTrees
int treeCount                  = -1;
// marked parentheses in the current section of the WHERE clause
Vector vMarkedPar              = new Vector();
// the delimiter indicator of a taken out string ('S' single, 'D' double quote)
char delimIndicator            = 'S';
// positions of the AND / OR operators
Vector arr                     = new Vector();



// api parseWhere to parse the WHERE clause and return a SubTree
public static SubTree parseWhere(String sWhereClause) throws Exception
{
    // start the parsing
    WhereTree wTree       = new WhereTree();
    // A new instance is needed per call because vStrings, vTrees, arr and the counters only grow
    // and are never reset.
    SubTree st            = wTree.parseWhereClause(sWhereClause);

    // optimize the tree
    TreeStaticFuncs.optimizeTreeFully(st);

    // setting condition types, done after optimization
    TreeStaticFuncs.setConditionTypes(st);

    // print the tree in debug mode
    if (AppDataHandler.getDebugMode())
        TreeStaticFuncs.dumpTree(st);

    return st;
}

//============================================================================================================
// WhereTree
//
// No Args
//
// Default Constructor. Also This is the initial representation of how
// the empty tree looks like.
//============================================================================================================

WhereTree()
{
    sT            = new SubTree();
    sTParent      = new SubTree();
    sTChild       = new SubTree();
    curr          = new SubTree();

    // sT's placeholder node stays in sT until parseWhereClause builds the tree.
    sT.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY)));
    curr.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY1)));
    sTParent.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY2)));
    sTChild.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY3)));

}
//============================================================================================================
// parseWhereClause
//
// String sWhereClause - the SQL string being parsed
//
// Parses WHERE clause into the initial representation of a search tree.
//============================================================================================================

private SubTree parseWhereClause(String sWhereClause)
{
    // holds the string while parsing
    String sTmp         = "";

    try
    {
        // make a copy of the expression
        sTmp = sWhereClause;
        // pull out string literals and put in vStrings vector.
        // In order to deal with the cases like:
        // "a = 'a)'".
        // Do this for each of the string terminators we allow
        sTmp = doStrings(sTmp,"'");
        // Single quotes are taken out first. The single quote pass stops at a literal that a
        // double quote opens and leaves it for this pass. Both passes share iStringCount, so every
        // literal gets its own index in vStrings.
        sTmp = doStrings(sTmp,"\"");

        // validate # parentheses
        int iOpen  = countOccurance("(",sTmp);
        // Counted after the literals are taken out, so parentheses inside quotes, as in 'a)', are
        // ignored.
        int iClose = countOccurance(")",sTmp);

        // if they don't match, throw a parsing exception
        if (iOpen != iClose)
        {
            throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_UNBL_BRACES));
        }

        // record operator positions, rewrite BETWEEN and build the sub trees
        sTmp = makeIdxOfOp(sTmp);
        // Literals are already taken out, so uppercasing changes only the rest of the clause, and
        // operators are matched only as uppercase " AND " and " OR ". BETWEEN must be rewritten
        // before parseOperators, or its AND would be split as a logical operator. The rewrite
        // relies on arr, which makeIdxOfOp fills just before.
        sTmp = findBetweenAndConvert(sTmp.toUpperCase());
        // For "(A=1 OR B=2) AND C=3" the first pass gives "--0  AND C=3" with vTrees[0] = OR(A=1,
        // B=2). The next pass stores vTrees[1] = AND("--0 ", C=3) and returns "--1 ".
        sTmp = parseOperators(sTmp);

        // if there are no trees made, the expression is simple
        // add the condition as a single root
        // in shape
        //        +------+
        //        | sTmp |
        //        +------+
        if (vTrees.size() == 0)
        {
            SubTree sTSub = new SubTree();
            sTSub.setObject(new ConditionNode(sTmp));
            vTrees.addElement(sTSub);
        }

        // link the subtrees and create the root
        sT = buildWholeTree(vTrees);
        // set the level of each node
        SubTree.updateLevel(sT);
        // assign ids
        sT.assignIDs(0);

        // put in back the literals we've taken out
        recursiveStringReplace(sT);


    }
    catch (Exception e)
    {
        // Every exception raised while parsing ends here, is logged and is thrown on to the caller,
        // including those built from resource strings 112, 113, 117 and 99. No tree is returned
        // in that case.
        QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.EX_MSG_PARSE_WHERE_ERR));
        throw new RuntimeException(e.getMessage());
    }

    return sT;
}

// doStrings
//
// String sClause - clause to parse for strings
// String delim   - the quote character, e.g. ' or "
//
// Find the words between two delimiters and take them out as one string,
// so that those characters will not be evaluated as operators.
//
// Store the taken out strings in a vector, and replace them in the clause with a
// placeholder "__<index><S|D> " holding the index of the vector that holds them.


private String doStrings(String sClause,String delim)
{
    // holds the start of the string
    int iStringStart      = 0;
    // holds the end of the string
    int iStringEnd        = 0;
    // set when a delimiter preceded by a backslash was found
    boolean isEscapedQuote    = false;

    // determines which delimiter is being handled
    // this is used to determine which quote
    // needs to be put back around the string later

    if (delim.equals("\""))
    {
        // delimIndicator is a field read when the placeholder is built, so it has to be set before
        // the loop.
        delimIndicator  = 'D';
    }
    else
    {
        delimIndicator  = 'S';
    }

    // while we haven't parsed all strings
    while (sClause.indexOf(delim) != -1)
    {
        if (!isEscapedQuote)
        {
           iStringStart   = 0;
        }
        iStringStart  = sClause.substring(iStringStart).indexOf(delim);

        // we have no more strings
        if (iStringStart == -1) break;

        // the delimiter is escaped with a backslash
        if ((iStringStart != 0) && sClause.charAt(iStringStart - 1) == '\\')
        {
            isEscapedQuote        = true;
            continue;
        }


        String   sSubstring   = sClause.substring(iStringStart+1);

        // we have a one quote case:
        // a missing closing double quote is an error

        if (sSubstring.indexOf(delim) == -1)
        {
            if (delim.equals("\""))
            {
                throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_UNBL_KOTES));
            }
            else
            {
                // An unmatched single quote ends this pass and stays in the clause as plain text.
                break;
            }
        }

        // stop when a double quote comes before the next
        // single quote; it is handled in the double quote pass


        if
        (
        // we are on the single quote check
            (!delim.equals("\""))
        &&
        // the other delimiter is before
        // the current one
            (sSubstring.indexOf("\"") < sSubstring.indexOf("'"))
        &&
            sSubstring.indexOf("\"") != -1
        )
        {
            break;
        }

        iStringEnd    = 0;
        // search for second instance of delimiter
        while (sSubstring.indexOf(delim, iStringEnd) != -1)
        {
            // iStringEnd is relative to the character after the opening quote, so the closing
            // quote sits at iStringStart + iStringEnd + 1.
            iStringEnd       = sSubstring.indexOf(delim, iStringEnd);

            // we found a valid end
            if
            (
                 iStringEnd == 0
             ||
                sClause.substring(iStringStart + 1).charAt(iStringEnd - 1) != '\\'
            )
            {
                // store the literal and replace it with its placeholder
                vStrings.addElement(new String(sClause.substring(iStringStart+1,iStringStart+iStringEnd + 1)));
                // The literal between the quotes goes to vStrings and is replaced by
                // "__<index><S|D> ", with the trailing space ending the placeholder. For "A =
                // 'x)'", iStringStart is 4 and iStringEnd is 2 (counted from the character after
                // the opening quote), so "x)" is stored and the clause becomes "A = __0S ".
                sClause = new StringBuffer(sClause.substring(0,iStringStart)).append("__").append(String.valueOf(iStringCount)).append(String.valueOf(delimIndicator)).append(" ").append(sClause.substring(iStringStart+iStringEnd+2)).toString();
                iStringCount++;
                break;
            }
                // this is to check
                // a case like:
                // "a \" b"
                iStringEnd ++;
         }
        // only escaped delimiters follow: handled like the one quote case
        if (sSubstring.indexOf(delim, iStringEnd) == -1)
        {
            if (delim.equals("\""))
            {
                throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_UNBL_KOTES));
            }
            break;
        }
    }

    return sClause;
}

//============================================================================================================
// doParenthesis
//
// String sClause - the SQL string being parsed
//
// Evaluates the innermost marked parentheses into a sub tree and replaces them in the string
// with a "--<number> " placeholder pointing to that sub tree.
//============================================================================================================

private String doParenthesis(String sClause)
{
    // assign uppercase cached version of sClause
    String s                = sClause.toUpperCase();
    // construct char array of cached String for char manipulation
    char[] cTmp             = s.toCharArray();

    boolean parMarked                = false;
    int lastOpenParenthesis        = 0;
    // last position of a close
    int lastCloseParenthesis             = -1;
    // position of last parenthesis
    int lastParenthesis                      = -1;

    // loop through all of the chars
    for (int count = 0; count < cTmp.length; count++)
    {
       // empty the Stack
       while (!pStack.isEmpty())
       {
          pStack.pop();
       }
       // validate whether s doesn't have "(" and ")"
       if ((s.indexOf("(") == -1) && (s.indexOf(")") == -1))
       {
          // With no parentheses left, the whole string becomes one sub tree and its placeholder is
          // returned.
          pStack.push(s);
          s          = evaluate();
          return s;
       }
       // no marked parentheses: evaluate the whole string
       else if
       (
          (vMarkedPar.size() == 0)
          &&
          (pStack.isEmpty())
       )
       {
          pStack.push(s);
          s       = evaluate();
          return s;
       }
       // check whether the current position is a marked parenthesis
       parMarked    = false;
       for (int co = 0; co < vMarkedPar.size(); co++)
       {
          if (((Integer)vMarkedPar.elementAt(co)).equals(new Integer(count)))
          {
             parMarked = true;
          }
       }
       // last parentheses set to the closest parenthesis before the current position
       lastParenthesis       = lastOpenParenthesis > lastCloseParenthesis ? lastOpenParenthesis : lastCloseParenthesis;
       // if the current parenthesis is marked, push the text before it
       // and the parenthesis onto the stack, and store the position
       // after it
       if (cTmp[count] == '(' && parMarked)
       {
          if (s.substring(lastParenthesis,count).trim().length() != 0)
          {
             pStack.push(s.substring(lastParenthesis,count));
             pStack.push("(");
          }
           lastOpenParenthesis             = count + 1;
       }
       // validate  if ")" is  in a sub parenthesis
       if (cTmp[count] == ')')
       {
          int countOfOpenPars, countOfClosePars;
          // An unmarked "(" between the marked one and this ")" means this ")" closes that inner
          // group. The exception is when closing parentheses outnumber opening ones in that span.
          if ((s.substring(lastOpenParenthesis,count)).indexOf("(") != -1)
          {
             // count # of opened parenthesis
             countOfOpenPars        = countOccurance("(",s.substring(lastOpenParenthesis,count + 1));
             // count # of closed parenthesis
             countOfClosePars       = countOccurance(")",s.substring(lastOpenParenthesis,count + 1));

             // # of opened parentheses < # of closed parentheses : handle this ")"
             if (countOfOpenPars < countOfClosePars)
             {
                // no op
             }
             // # of opened parentheses >= # of closed parentheses : skip the sub parenthesis
             else
             {
                continue;
             }
          }
          // first closed parenthesis
          int firstClosePar        = count;
          // Steps back over a run of ")" so the emptiness check leaves out closing parentheses
          // that belong to outer groups.
          while (cTmp[firstClosePar] == ')')
          {
             firstClosePar = firstClosePar-1;
          }
          // firstClosePar points to the first ")" of the run ending at count
          firstClosePar    = firstClosePar+1;
          // substring length # is greater than 0
          if ((s.substring(lastOpenParenthesis,firstClosePar)).trim().length() != 0)
          {
             // store the position after the current parenthesis
             lastCloseParenthesis           = count + 1;
             // push everything between the last open and the current close to the stack
             pStack.push(s.substring(lastOpenParenthesis,count));
             // evaluate the contents of the parentheses into a sub tree
             String tokenizedString         = evaluate();
             // lastOpenParenthesis - 1 is the marked "(" and lastCloseParenthesis is just past the
             // ")", so both parentheses are dropped and the group is replaced by its placeholder.
             // For "(A=1 OR B=2) AND C=3" the result is "--0  AND C=3".
             s      = lastOpenParenthesis >= 1 ? sClause.substring(0, lastOpenParenthesis-1) : "";
             s      = s.concat(tokenizedString);
             s      = s.concat(sClause.substring(lastCloseParenthesis));
             // return reparsed string with placeholder
             return s;
          }
       }
    }
    return s;
}

/*
* Description:
* to parse the operators "AND" and "OR" in the sClause
*
* Return:
* String - the tokenized string
*
*/
private String parseOperators(String sClause)
{
    // assign uppercase cached version of sClause
    String s                = sClause.toUpperCase();

    int lastOpPosition        = -1;
    int indexAND              = -1;
    int indexOR               = -1;
    int indexBETWEEN          = -1;
    int tmp                   = -1;

    indexAND          = s.indexOf(" AND ");
    indexOR           = s.indexOf(" OR ");
    indexBETWEEN      = s.indexOf(" BETWEEN ");
    // an AND after BETWEEN belongs to the BETWEEN, look for another one
    if (indexBETWEEN < indexAND && indexBETWEEN != -1)
    {
      indexAND = s.substring(indexAND+1).indexOf(" AND ") ;
    }

    // A BETWEEN with no AND after it is rejected with resource string 117.
    if (indexBETWEEN != -1 && indexAND == -1)
    {
       MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_WRONG_QRY));
       throw new RuntimeException(mf.format(s));
    }
    // there are no operators
    if ((indexAND == -1) && (indexOR == -1))
    {
       // single condition
       if (s.trim().length() != 0)
       {
          sT       = buildGateTree(s);
       }
       // validate where still contains parentheses
       if (s.indexOf("(") != -1)
       {
          int iStartParenthesis  = s.indexOf("(");
          int iEndParenthesis    = s.indexOf(")");
          // s substring from startParenthesis +1 to endParenthesis
          s= s.substring(iStartParenthesis+1,iEndParenthesis);
       }
       return s;
    }
    // there are operators
    else
    {
       lastOpPosition       = 0;
       // while AND or OR are still in the string
       while (getNextOperatorPosition(0,s) != -1)
       {
          lastOpPosition        = 0;
          // init vMarkedPar
          vMarkedPar            = new Vector();
          // mark parentheses between the operators
          while ((tmp = getNextOperatorPosition(lastOpPosition,s)) != -1)
          {
             markParentheses(s,lastOpPosition,tmp);
             // Adding 2 moves past the space and the first letter of the operator, so the same
             // operator is not found again.
             lastOpPosition        = tmp+2;
          }

          // no operators after the last one
          if (getNextOperatorPosition(lastOpPosition,s) == -1)
          {
             // mark everything up to the last char
             markParentheses(s,lastOpPosition,s.length());
          }
          // replace the next parentheses with a placeholder
          s=doParenthesis(s);
       }
       return s;
    }
}

/*
* Description:
* to mark the opening parentheses between two positions
*
* Param:
* int lastPos - the position to start from
* int curPos  - exclusive end position
*
*/
private void markParentheses(String sString,int lastPos,int currPos)
{
    char[] cTmp           = sString.toCharArray();
    int pCount            = 0;
    // last position of an open parenthesis
    int lastOpen          = lastPos;
    // posCount is a field used only as this loop's cursor.
    posCount              = lastPos;

    while (posCount < currPos)
    {
       /* "(" adds an entry to vMarkedPar */
       if (cTmp[posCount] == '(')
       {
          vMarkedPar.addElement(new Integer(posCount));
          pCount++;
          lastOpen              = posCount;
       }
       /* ")" may remove the last entry of vMarkedPar */
       if (cTmp[posCount] == ')')
       {
          // short for String temporary
          String stmp         = sString.substring(lastOpen,posCount).toUpperCase();
          // stmp doesn't contain "--" or it contains "AND" or "OR"
          if ((stmp.indexOf("--") == -1 || stmp.indexOf(" AND ") != -1 || stmp.indexOf(" OR ") != -1))
          {
             // A ")" unmarks the last marked "(" when the text from the last "(" up to it has no
             // "--" placeholder, or still holds " AND " or " OR ". A mark at lastPos itself is
             // never removed.
             if (((Integer)vMarkedPar.elementAt(vMarkedPar.size()-1)).intValue() > lastPos)
             {
                vMarkedPar.removeElementAt(vMarkedPar.size()-1);
                pCount--;
             }
          }

       }
       posCount++;
    }
}

/*
* Description:
* returns the position of the next "AND" or "OR"
*
* Param:
* int currPos - current position
* String sStr - string to be checked
*
*/
private int getNextOperatorPosition(int currPos,String sStr)
{
    // Short for index-AND
    int iAND      = -1;
    // Short for index-OR
    int iOR       = -1;

    sStr          = sStr.toUpperCase();
    // the next position of occurance of AND after currPos
    iAND          = sStr.indexOf(" AND ",currPos);
    //the next position of occurance of OR after currPos
    iOR           = sStr.indexOf(" OR ",currPos);

    // if neither of them -1
    if ((iAND != -1) && (iOR != -1))
    {
       return iAND < iOR ? iAND : iOR;
    }
    // iAND is available instead
    else if (iAND != -1)
    {
       return iAND;
    }
     // iOR is available instead
    else if (iOR != -1)
    {
       return iOR;
    }
     // there is no more "AND" or "OR"
    else
    {
       return -1;
    }
}

/*
* Description:
* send the contents of the stack (everything from the marked parenthesis to the
* end of the block) to buildGateTree.
* Save the built tree in vTrees, and return the placeholder string back to
* doParenthesis.
*/

private String evaluate()
{
    // dummy subtree used to place the tree embedded by the parentheses
    // temporarily
    SubTree dummyTree                = null;

    dummyTree                        = new SubTree();
    dummyTree.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY4)));
    // dummy string - short for Dummy-String
    String sDummy                    = "";
    // short for String-Block
    String sBlock                    = "";
    // short for String-expression , the expression to handle
    String sExpr                     = "";

    // pop blocks until the stack is empty or "(" is reached
    while (!pStack.isEmpty() && !sBlock.equals("("))
    {
        // Blocks come off the stack in reverse push order and each is put in front of sExpr, so
        // sExpr keeps the original left to right order. Popping stops at the "(" marker.
        sDummy               = sBlock;
        sExpr                = sDummy.concat(sExpr);

        if (!pStack.isEmpty())
        {
            sBlock          = (String)pStack.pop();
        }
    }
    // not equal to start parenthesis
    if (!sBlock.equals("("))
    {
        sExpr    = sBlock.concat(sExpr);
    }
    if (sExpr.trim().length() != 0)
    {
        dummyTree    = buildGateTree(sExpr);
    }
    // a tree was built: store it and return its placeholder
    if (!getNodeName(dummyTree).equals(RM.getString(R_appdatasrc.CN_DUMMY4)))
    {
        vTrees.addElement(dummyTree);
        // The tree is added before treeCount is pre-incremented, so the placeholder number equals
        // the tree's index in vTrees, starting at "--0 ".
        return new String("--"+String.valueOf(++treeCount)+" ");
    }
    // messages
    else
    {
        // A blank block builds no tree, and resource string 123 is returned in place of a
        // placeholder.
        return new String(RM.getString(R_appdatasrc.MSG_NONE));
    }
}
//============================================================================================================
// buildGateTree
//
// String s- Delimited string containing only AND or OR conditions
//
// Builds tree with AND or OR logic above
//============================================================================================================
SubTree buildGateTree(String s)
{
    String aoIndicator      = "AND";
    // the subtree to be returned
    SubTree sTMain          = new SubTree();
    sTMain.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY5)));

    int firstAND            = -1;
    int firstOR             = -1;
    // the position of the last operator (AND or OR)
    int lastOPERATOR           = 0;

    // move to the next operator (AND or OR)
    firstAND                = s.indexOf(" AND ");
    firstOR                 = s.indexOf(" OR ");


    // fill a ConditionNode with the
    // expression if expression has no AND
    // or OR
    if (firstAND == -1 && firstOR == -1)
    {
       // put the expression in the node
       (sTMain).setObject(new ConditionNode(s));
       // go to return
       return sTMain;
    }

    // Any OR makes the top gate an OR, and its children are later split on AND, so AND binds
    // tighter than OR: "A OR B AND C" gives OR(A, AND(B, C)).
    if (firstOR != -1)
    {
       aoIndicator            = "OR";
    }
    else if (firstAND != -1)
    {
       aoIndicator            = "AND";
    }

    // 32 is the AND gate, 16 the OR gate
    if (aoIndicator.equals("AND"))
    {
       (sTMain).setObject(new ConditionNode(32));
    }
    if (aoIndicator.equals("OR"))
    {
      (sTMain).setObject(new ConditionNode(16));
    }

    String tmp                = s;
    int last                  = 0;
    // while there are more conditionals split by AND or OR
    while (s.indexOf(new StringBuffer(" ").append(aoIndicator).append(" ").toString(),lastOPERATOR+1) != -1)
    {
        // if there has been a previous search loop, start from that position
        if (lastOPERATOR != 0)
        {
           // index of an occurance of an operater after lastOPERATOR
           last       = s.indexOf(new StringBuffer(" ").append(aoIndicator).append(" ").toString(),lastOPERATOR + 1);
           // the token
           tmp        = s.substring(lastOPERATOR+(aoIndicator.length()+1),last);
        }
        // otherwise start at the begining of the string
        else
        {
           // index of occurance of operator after last operator
           last    = s.indexOf(new StringBuffer(" ").append(aoIndicator).append(" ").toString(),lastOPERATOR);
           // token back
           tmp     = s.substring(lastOPERATOR,last);
        }
        // the last operator is still after the currently evaluated condition
        if (last != lastOPERATOR)
        {
            lastOPERATOR   = last;
        }
        else
        {
            // the operator is at the begining of the expression, need to skip
            // it manually.
            if (lastOPERATOR == 0)
            {
                lastOPERATOR++;
            }
        }
        // add the condition as a child
        if (tmp.trim().length()!=0)
        {
            sTMain.addChild (new ConditionNode(tmp) );
        }
    }
    // the rest after the last operator
    String sMil    = s.substring(lastOPERATOR+(aoIndicator.length()+1));
    // the rest of the string is not empty
    if (sMil.trim().length()!=0)
    {
       sTMain.addChild( new ConditionNode( sMil) );
    }

    // switch to the other gate to split the children
    if (aoIndicator == "AND")
    {
      aoIndicator          = "OR";
    }
    else
    {
      aoIndicator          = "AND";
    }

    Vector vOPERATOR                    = sTMain.getChildren();
    // the iterator over all the children of the main gate (either AND or OR)
    for (int count = 0; count < vOPERATOR.size(); count++)
    {
      // the expression of the current child
      String ch   = ((ConditionNode)((Node)vOPERATOR.elementAt(count)).getObject()).getNodeAsString();
      // start from the beginning
      lastOPERATOR   = 0;
      last           = 0;

     // if the child contains the other operator, split it into a sub gate
     if (ch.indexOf(new StringBuffer(" ").append(aoIndicator).append(" ").toString(),lastOPERATOR+1) != -1)
     {
         // the new tree that the conditions of the child will be added to
         SubTree st1                    = new SubTree();
         st1.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY6)));

         if (aoIndicator.equals("AND"))
         {
             st1.setObject(new ConditionNode(32));
         }
         if (aoIndicator.equals("OR"))
         {
             st1.setObject(new ConditionNode(16));
         }

         // remove the child here
         sTMain.removeChild((SubTree) vOPERATOR.elementAt(count));
         // while there are still operators (AND or OR)
         while (ch.indexOf(new StringBuffer(" ").append(aoIndicator).append(" ").toString(),lastOPERATOR+1) != -1)
         {
             // the position of the next operator
             last        = ch.indexOf(new StringBuffer(" ").append(aoIndicator).append(" ").toString(),lastOPERATOR+1);

             if (lastOPERATOR != 0){
                 // the current string to be interpreted
                 tmp         = ch.substring(lastOPERATOR+(aoIndicator.length()+2),last);
             }
             else
             {
                 tmp         = ch.substring(lastOPERATOR,last);
             }
             // we've finished dealing with this operator
             lastOPERATOR           = last;
             if (tmp.trim().length() != 0)
             {
                 st1.addChild(new ConditionNode(tmp));
             }
            }
            // add the remainder of the string after the last operator
            if (ch.substring(lastOPERATOR+(aoIndicator.length()+1)).trim().length() != 0)
            {
                st1.addChild(new ConditionNode(ch.substring(lastOPERATOR+(aoIndicator.length()+1))));
            }
            sTMain.addChild(st1);
            st1.setLevel(sTMain.getLevel() + 1);
          }
        }

      vOPERATOR.removeAllElements();

      return sTMain;
}


//============================================================================================================
// recursiveStringReplace
//
// SubTree sTree
//
// Recursively traverses the tree looking for conditions with "__" placeholders and puts the
// literal strings back in place of them
//============================================================================================================

private SubTree recursiveStringReplace(SubTree sTree)
{
    ConditionNode currNode        = (ConditionNode) sTree.getObject();
    // not a gate: replace the placeholder in the expression
    if (!currNode.isGate)
    {
        String sExpr                = currNode.getExpression();
        // no placeholder in this expression
        if (sExpr.indexOf("__") == -1)
        {
            return sTree;
        }
        int searchFrom            = 0;
        while (sExpr.indexOf("__", searchFrom) != -1)
        {
        int tokenNumber           = -1;
        // start of the string token
        int startToken            = sExpr.indexOf("__", searchFrom);
        // end of the string token
        int endToken              = sExpr.substring(startToken).indexOf(" ") - 1;

        char quoteType            = (sExpr.charAt(startToken+endToken));
        // type of quote to be used
        String quote              = quoteType == 'S' ? "'" : "\"";
        // the string token parsed as a number
        String sNumber            = sExpr.substring(startToken+2,startToken+endToken);
        if (endToken == -1)
        {
            throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_NO_SPACE_AFTER_TOKEN));
        }
        // get the token number
        try
        {
            tokenNumber               = Integer.parseInt(sNumber.trim());
        }
        catch (Exception e)
        {
            QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_EXP_PARSE_QRY));
        }

        // replace the token string with the real string
        String sTS          = (String) vStrings.elementAt(tokenNumber);
        String sTemp        = sExpr.substring(0,startToken);
        // make the temp expression with the first value and the replacement value
        sTemp               = sTemp.concat(String.valueOf(quote) + sTS  + quote);

        sTemp               = sTemp.concat(sExpr.substring(startToken+endToken+1));
        searchFrom          = sTemp.length() - (sExpr.length() - (startToken+endToken+1));
        sExpr               = sTemp;
        }

        sTree.setObject(new ConditionNode(sExpr));

        return sTree;
    }

    // grab the children of this tree to call recursion on
    Vector vChildren    = new Vector();
    vChildren           = sTree.getChildren();

    // iterate over children and make recursive calls
    for (int childCount = 0; childCount < vChildren.size(); childCount++)
    {
        // recursive call
        recursiveStringReplace( (SubTree) vChildren.elementAt(childCount));
    }

    return sTree;
}



//============================================================================================================
// buildWholeTree
//
// Vector vSubTrees
//
// Takes the last sub tree as the root and replaces the "--" placeholders in it
// with the sub trees they point to.
//============================================================================================================

public SubTree buildWholeTree(Vector vSubTrees)
{
    SubTree root          = new SubTree();
    root.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY7)));

    SubTree last          = new SubTree();
    last.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY8)));

    // the last element made the root
    root                  = (SubTree) vSubTrees.elementAt(vSubTrees.size()-1);;
    last                  = root;

    // make the starting point to call the recursiveTreeReplace function
    recursiveTreeReplace(root);

    return root;


}

/* Description:
*
* Param:
* SubTree sTree, this method will traverse every node in the tree. For each condition
* expression containing "--", it picks up the integer following "--" and replaces
* the placeholder with the subtree of vTrees at that index.
*/

private SubTree recursiveTreeReplace(SubTree sTree)
{
    ConditionNode currNode        = (ConditionNode) sTree.getObject();

    // if this is not a gate node, such as:
    //        +-------+
    //        |  AND  |
    //        +-------+
    //       /         \
    //     +---+       +---+
    //     | a |       | b |
    //     +---+       +---+
    if (!currNode.isGate)
    {
        // the expression string
        String sExpr              = currNode.getExpression();

        if (sExpr.indexOf("--") == -1)
        {
            return sTree;
        }
        while (getNodeName(sTree).indexOf("--") != -1)
        {
            // true if the expression is only a placeholder without an operator
            boolean onlyToken         = false;

            SubTree sTreeRight        = new SubTree();
            sTreeRight.setObject(new ConditionNode(RM.getString(R_appdatasrc.CN_DUMMY9)));

            String     stmp;
            // get the expression string
            stmp                      = currNode.getExpression();
            if (stmp.indexOf("--") != -1 && stmp.indexOf(" AND ") == -1 && stmp.indexOf(" OR ") == -1)
            {
                onlyToken = true;
            }

            // the index of the sub tree in vTrees
            int tokenNumber           = -1;
            // start of the string token delimited by --
            int    startToken             = sExpr.indexOf("--");
            // end of the string token delimited by --
            int    endToken               = sExpr.substring(startToken).indexOf(" ");

            // sNumber is the digits between "--" and the following space. For "--0 ", startToken
            // is 0, endToken is 3 and sNumber is "0".
            String sNumber                = sExpr.substring(startToken + 2, startToken + 2 + endToken - 2);

            // text before and after the placeholder
            String sTempFirst             = "";
            String sTempSecond            = "";

            if (startToken != 0)
            {
               // sTempFirst drops the character right before "--", the separating space.
               // sTempSecond starts at the space after the number.
               sTempFirst                    = sExpr.substring(0,startToken-1);
            }
            sTempSecond                   = sExpr.substring(startToken+endToken);

            // The node keeps only the text before the placeholder and sTreeRight takes the text
            // after it. The sub tree goes between them.
            sTree.setObject(new ConditionNode(sTempFirst));
            sTreeRight.setObject(new ConditionNode(sTempSecond));

            if (endToken == -1)
            {
                throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_NO_SPACE_AFTER_TOKEN));
            }
            // assign tokenNumber the integer value of String sNumber
            try
            {
                tokenNumber               = Integer.parseInt(sNumber);
            }
            catch (Exception e)
            {
                QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_EXP_PARSE_TREE_TOKEN));
            }

            // retrieve the subtree the placeholder points to
            sTChild                   = (SubTree) vTrees.elementAt(tokenNumber);
            // recursively replace placeholders in that subtree
            sTChild                   = recursiveTreeReplace(sTChild);

            sTParent                  = sTree.getParent();

            // the node has no parent yet
            if (sTParent == null)
            {
                // create an AND gate node to become the parent
                sTParent              = new SubTree();
                sTParent.setObject(new ConditionNode(32));

                sTree.setLevel(sTParent.getLevel()+1);

                if (((ConditionNode) sTree.getObject()).getNodeAsString().trim().length()!=0){
                    sTParent.addChild(sTree);
                }

                // add the subtree to the gate node
                sTChild.setLevel(sTParent.getLevel()+1);
                if (((ConditionNode) sTChild.getObject()).getNodeAsString().trim().length()!=0){
                    sTParent.addChild(sTChild);
                }

                // add the text after the placeholder
                sTreeRight.setLevel(sTParent.getLevel()+1);
                if (((ConditionNode) sTreeRight.getObject()).getNodeAsString().trim().length()!=0){
                   sTParent.addChild(sTreeRight);
                }

                // the new gate node becomes the current tree
                sTree = sTParent;

            }
            // the node already has a parent
            else
            {
                // get the parent's children, to iterate over them
                Vector vTempChildren      = sTParent.getChildren();
                // remove all the children so they may be re-added
                sTParent.removeAllChildren();
                // dummy tree to hold children values
                SubTree sTDummy           = null;
                // dummy conditionnode to hold status of children
                ConditionNode cNDummy        = null;
                // iterate all vTempChildren
                for (int cCount = 0; cCount < vTempChildren.size(); cCount++)
                {
                    // assign dummy tree the temp child being currently evaluated
                    sTDummy           = (SubTree) vTempChildren.elementAt(cCount);
                    cNDummy        = (ConditionNode) sTDummy.getObject();
                    // keep gates only if they have children
                    if (cNDummy.getGate() != 0)
                    {
                        if (sTDummy.hasChildren())
                        {
                            sTParent.addChild(sTDummy);
                            sTDummy.setLevel(sTParent.getLevel()+1);
                        }
                    }
                    else
                    {
                        // disregard empty nodes
                        if (((ConditionNode) sTDummy.getObject()).getExpression().trim().length()!=0)
                        {
                             sTParent.addChild(sTDummy);
                             sTDummy.setLevel(sTParent.getLevel()+1);
                        }
                    }
                }
                sTChild.setLevel(sTParent.getLevel()+1);
                if (((ConditionNode) sTChild.getObject()).getNodeAsString().trim().length()!=0){
                    sTParent.addChild(sTChild);
                }

                // add the text after the placeholder
                sTreeRight.setLevel(sTParent.getLevel()+1);
                if (((ConditionNode) sTreeRight.getObject()).getNodeAsString().trim().length()!=0){
                    sTParent.addChild(sTreeRight);
                }
            }
        }
        return sTree;
    }
    // we ARE dealing with a gate node
    else
    {
        // get all children in order to recursive call on them
        Vector vChildren       = new Vector();
        vChildren              = sTree.getChildren();

        // iterate all children
        for (int childCount = 0; childCount < vChildren.size(); childCount++)
        {
            // do a recursive call on the child
            recursiveTreeReplace( (SubTree) vChildren.elementAt(childCount));
        }
    }

    return sTree;
}



/**
 * Debug dump: prints the size of each vector through resource string 64 and the name of each node,
 * recursing into children.
 */
public void vDisp(Vector vv)
{
    if (vv!=null)
    {
        MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_VECTOR_SZ));
        QueryProcessor.debugMessageLN(mf.format(new Object[]{new Integer(vv.size())}));
        for (int i = 0; i < vv.size(); i++)
        {
            QueryProcessor.debugMessageLN("->" + getNodeName( (SubTree) vv.elementAt(i)));
            Vector v = ( (SubTree) vv.elementAt(i)).getChildren();
            if (v.size() > 0)
            {
                vDisp(v);
            }
        }
    }
}


/* Description:
* stores the positions of all AND / OR operators, followed by the length of the string, in arr
*
* Return:
* String - the unchanged string
*/
public String makeIdxOfOp(String s)
{
    int idx         = 0;
    int pos         = 0;
    while ( (idx = getNextOperatorPosition(pos, s)) != -1)
    {
        arr.addElement(new Integer(idx));
        // Starting one past the match keeps the same operator from being found again. Positions
        // are found case-insensitively, because getNextOperatorPosition uppercases.
        pos         = idx + 1;
    }
    // The string length is appended as a sentinel, so arr[i + 1] always exists and the upper bound
    // of a BETWEEN runs to the next operator or to the end.
    arr.addElement(new Integer(s.length()));

    return s;
}

/**
 * Prints each entry of arr with its index through resource string 13.
 */
public void dispIdx()
{
    MessageFormat mf;
    mf= new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_ARR_OBJ));
    for (int i = 0; i < arr.size(); i++)
    {

        QueryProcessor.debugMessageLN(mf.format(new Object []{new Integer(i),(Integer)arr.elementAt(i)}));
    }
}


/* Description:
* to replace "BETWEEN AND" with the equivalent "AND"
*
* Param:
* String s - expression String of SQL statement
*/
public String findBetweenAndConvert(String s)
{
    if ((s.indexOf(" BETWEEN ") != -1) && (s.indexOf(" AND ") == -1))
    {
       MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_WRONG_QRY));
       throw new RuntimeException(mf.format(s));
    }
    int betpos      = 0;
    int curpos      = 0;

    while ((betpos = s.indexOf(" BETWEEN ", curpos)) != -1)
    {
       for (int i = 0; i<arr.size() - 1; i++)
       {
          int pos = ((Integer)arr.elementAt(i)).intValue();
          // The first operator after BETWEEN is taken as its AND. arr[i + 1] ends the upper bound,
          // and arr[i - 1], when present, marks where the condition starts.
          if (pos>betpos)
          {
             int tpos        = ((Integer)arr.elementAt(i + 1)).intValue();
             int fpos        = 0;
             int tmpos       = 0;
             String replace  = "";

             if (i != 0)
             {
                fpos        = ((Integer)arr.elementAt(i - 1)).intValue();
             }

             if (fpos != 0)
             {
                // Adding 4 to fpos skips the preceding operator's " AND" or " OR ".
                replace     = s.substring(fpos + 4, tpos);
             }
            else
             {
                replace     = s.substring(fpos, tpos);
             }

             String lhs           = "";
             String rhs          = "";

             String sAnd_Bet     = "";
             tmpos                        = countOccurance("(",s.substring(fpos,betpos));
             if (tmpos != -1)
             {
                sAnd_Bet             = s.substring(fpos,betpos);
             }

             // tmpos becomes the absolute position of the last "(" between the previous operator
             // and BETWEEN. The left operand starts after it, and the text up to and including it
             // is kept in front of the rewrite.
             tmpos               = s.substring(fpos,betpos).lastIndexOf("(",betpos);

             if (tmpos != -1)
             {
                tmpos        = tmpos + fpos;
             }

             if ((tmpos < betpos) && (tmpos != -1))
             {
                lhs             = s.substring(tmpos+1,betpos);
             }
             else if (fpos != 0)
             {
                lhs             = s.substring(fpos + 4,betpos);
             }
             else
             {
                lhs             = s.substring(0,betpos);
             }

             String replacement = "";

             if ((fpos != 0) && (tmpos != -1))
             {
                 replacement = s.substring(fpos + 4,tmpos+1);
             }
             else if ((fpos == 0) && (tmpos != -1))
             {
                 replacement = s.substring(0,tmpos+1);
             }

             // The two comparisons are wrapped in parentheses so their AND becomes its own sub
             // tree. For "X BETWEEN 1 AND 5", arr is [11, 17] and betpos is 1, giving " (X >=  1
             // AND X <=  5)".
             replacement        = replacement.concat(" (");
             replacement        = replacement.concat(lhs);
             // lower bound
             replacement        = replacement.concat(" >= ");
             // Adding 8 to betpos skips " BETWEEN" and adding 4 to pos skips " AND", so the bounds
             // keep their leading space.
             replacement        = replacement.concat(s.substring(betpos+8, pos));
             replacement        = replacement.concat(" AND " + lhs + " <= ");
             replacement        = replacement.concat(s.substring(pos+4, tpos));
             replacement        = replacement.concat(")");

             if (fpos != 0)
             {
                lhs = s.substring(0,fpos+4);
             }
             else
             {
                lhs = "";
             }

             rhs                = s.substring(tpos);

             s                  = new StringBuffer(lhs).append(replacement).append(rhs).toString();
             // One BETWEEN is rewritten per scan of arr, and the outer loop then searches on from
             // one past it.
             break;
          }
          else
          {
             arr.removeAllElements();
             s = makeIdxOfOp(s);
          }
       }
       curpos = betpos + 1;
    }

    return s;
}


// returns NodeName property value (Node's value as a String) from the given SubTree object
private String getNodeName(SubTree sTree)
{
    // Every node object in these trees is a ConditionNode.
    return ((ConditionNode) sTree.getObject()).getNodeAsString();
}

//============================================================================================================
// optimizeTree
//
// SubTree thisNode - The node whose children are optimized
//
// Optimizes gates. Recursively steps through the tree and coalesces contiguous similiar gates.
//============================================================================================================
private void optimizeTree(SubTree thisNode)
{

    Vector vChildren       = new Vector();

    // Null nodes and leaves are left as they are.
    if (thisNode != null  && thisNode.hasChildren())
    {
       // combine all like children of thisNode
       thisNode       = combineLikeChildren(thisNode);
       // now grab the children of this node
       vChildren         = thisNode.getChildren();
       // an iteration over the children of the parent node passed into this method
       for (int count = 0; count < vChildren.size(); count++)
       {
             // compare this level with the next level for similar gates
             thisNode          = combineChildrenAcrossLevels(thisNode, (SubTree) vChildren.elementAt(count));
       }
       // now grab the children again to recursive call on them
       vChildren    = thisNode.getChildren();
       // iterate all the new children and recursively call on them
       for (int count = 0; count < vChildren.size(); count++)
       {
             optimizeTree( (SubTree) vChildren.elementAt(count));
       }
    }
    // else the passed in node is null or has no children, so do nothing

    return;
}

//============================================================================================================
// combineLikeChildren
//
// SubTree parentNode - The new parent of the combined children
//
// Combines the children of all AND gates under the first AND gate child and the children of all
// OR gates under the first OR gate child. The conditions stay as children of parentNode.
//============================================================================================================
private SubTree combineLikeChildren(SubTree parentNode)
{
    Vector vTmp            = new Vector();
    Vector vChildren     = new Vector();

    // store all the children here in the Vector vTmp
    vTmp    = parentNode.getChildren();

    SubTree sFirstAND   = null;
    SubTree sFirstOR    = null;

    // iterator throughout all the children to check for like operators to
    // combine into a single parent
    for (int count = 0; count < vTmp.size(); count++)
    {
       SubTree sTemp       = (SubTree) vTmp.elementAt(count);
       ConditionNode cNode   = (ConditionNode) sTemp.getObject();

       // cNode is a condition (not a gate)
       if (cNode.getGate() == 0)
       {
          vChildren.addElement(sTemp);
       }

       // if child is an AND gate
       if (((ConditionNode) sTemp.getObject()).getGate() == 32)
       {
          // if iterator is on first AND so far
          if (sFirstAND == null)
          {
             sFirstAND     = sTemp;
          }
          // combine with first AND found
          else
          {
             // move this AND tree’s children into the first AND tree
             sFirstAND       = copyChildren(sTemp,sFirstAND);
          }
       }
       // if child is an OR gate
       else if (((ConditionNode) sTemp.getObject()).getGate() == 16)
       {
          // if iterator is on first OR so far
          if (sFirstOR == null)
          {
             sFirstOR        = sTemp;
          }
          // combine with first OR found
          else
          {
             // move this OR tree’s children into the first OR tree
             sFirstOR        = copyChildren(sTemp, sFirstOR);
          }
       }
    }

    // empty children from parentNode so we can put culled nodes in
    parentNode   .removeAllChildren();

    // Children come back as the first AND gate, which now holds all AND gates' children, then the
    // first OR gate, then the conditions. Their original order is not kept.
    if (sFirstAND != null)
    {
       parentNode.addChild(sFirstAND);
    }
    if (sFirstOR != null)
    {
       parentNode.addChild(sFirstOR);
    }
    for (int count = 0; count < vChildren.size(); count++)
    {
       parentNode.addChild((SubTree) vChildren.elementAt(count));
    }

    // return culled tree
    return parentNode;
}

//============================================================================================================
// copyChildren
//
// SubTree source - copy children from here
//
// SubTree destination - copy children to here
//
// Moves the children of source to destination and removes source from its parent.
//============================================================================================================

private SubTree copyChildren(SubTree source, SubTree destination)
{
    // grab the children from tree 'source'
    Vector vChild       = source.getChildren();
    // grab the parent node
    SubTree tmpParent   = source.getParent();
    // iterate over the just-obtained children
    for (int count = 0;count < vChild.size();count++)
    {
       // get a particular child
       SubTree sTmpChild   = (SubTree) vChild.elementAt(count);

       // add it to the destination tree
       destination.addChild(sTmpChild);
       // set the child's parent to the source tree
        sTmpChild.setParent(source);
       // set the level of this child subtree to that of the destination tree's
       // level plus 1
       sTmpChild.setLevel(destination.getLevel() + 1);
    }

    // now cut off the children
    source.removeAllChildren();
    // now remove child "source" from the 'tmpParent' node
    tmpParent.removeChild(source);

    return destination;
}

//============================================================================================================
// combineChildrenAcrossLevels
//
// SubTree parentNode - the parent gate
//
// SubTree childNode - the child compared with the parent
//
// Moves the children of childNode into parentNode when both have the same gate.
//============================================================================================================

private SubTree combineChildrenAcrossLevels(SubTree parentNode, SubTree childNode)
{
    ConditionNode parent    = null;
    ConditionNode child     = null;

    // A child with the same gate as the parent is flattened into it. AND(AND(a, b), c) becomes
    // AND(c, a, b), because the moved children are added after the existing ones.
    parent       = (ConditionNode) parentNode.getObject();
    child        = (ConditionNode) childNode.getObject();

    // if the getGate()s for the parent and child operators match,
    if (parent.getGate() == child.getGate())
    {
       // copy the child's children into the parent
       copyChildren(childNode, parentNode);
       // remove this operator node - "CHILD"
       parentNode.removeChild(childNode);
    }

    return parentNode;
}

private int countOccurance(String sOf, String sIn)
{
    // Returns 0 when sOf does not occur. Each match moves the search one character past its start.
    int counter            = 0;
    // while there are still more occurances
    while (sIn.indexOf(sOf) != -1)
    {
       // increment counter
       counter++;
       // cut off the string up to and including the occurance
       sIn                   = sIn.substring(sIn.indexOf(sOf)+1);
    }

    return counter;
}

}
