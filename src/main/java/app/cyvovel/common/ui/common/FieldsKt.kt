/*
 * Compose building blocks for form input: a themed switch, a text field that keeps its own cursor
 * state around a caller-owned string, a column that focuses a field and opens the keyboard, and a
 * labelled switch row. CheckTextField holds a TextFieldValue copied from the caller's String,
 * sends edits back through onValueChange, and takes the caller's value again in an effect. The
 * caller owns the text, so an edit only sticks if the caller feeds the new string back as value.
 * FieldForm passes keyboard options and one FocusRequester into its fields lambda, and SwitchRow
 * wraps CheckSwitch with a description.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cyvovel.android.R
import app.cyvovel.common.ui.blueDark
import app.cyvovel.common.ui.errorTint
import app.cyvovel.common.ui.hintColor
import app.cyvovel.common.ui.indicatorColor
import kotlinx.coroutines.delay

/**
 * Material switch with app defaults: the two positional colors are the checked thumb (primary) and
 * checked track (blueDark), and the unchecked thumb is also primary, so the thumb keeps one color
 * in both states.
 */
@Composable
fun CheckSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    colors: SwitchColors =
        SwitchDefaults.colors(
            MaterialTheme.colorScheme.primary,
            blueDark,
            uncheckedThumbColor = MaterialTheme.colorScheme.primary
        )
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = colors,
    )
}

/**
 * Text field built from BasicTextField and TextFieldDefaults.DecorationBox. Note how two
 * parameters are used: a non-null placeholder is drawn as error-colored text under the field and
 * sets isError, while supportingText is the hint shown inside the field while value is empty.
 */
@Composable
fun CheckTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (BoxScope.() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    minWidth: Dp = TextFieldDefaults.MinWidth,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    alignment: Alignment = Alignment.CenterStart,
    contentPadding: PaddingValues = PaddingValues(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    containerColor: Color = Color.Transparent,
    unfocusedIndicatorColor: Color = indicatorColor,
    focusedIndicatorColor: Color = MaterialTheme.colorScheme.secondary,
    focusedLabelColor: Color = MaterialTheme.colorScheme.secondary,
    errorIndicatorColor: Color = errorTint,
    cursorColor: Color = MaterialTheme.colorScheme.secondary,
    placeholderColor: Color = hintColor,
    errorColor: Color = errorTint,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    unfocusedLabelColor: Color = hintColor
) {
    // These colors style the container, cursor, indicator line, label and hint, and every error
    // color comes from errorColor. The typed text gets its color from the merged textStyle passed
    // to BasicTextField.
    val colors =
        TextFieldDefaults.colors(
            focusedTextColor = textColor,
            focusedContainerColor = containerColor,
            unfocusedContainerColor = containerColor,
            cursorColor = cursorColor,
            errorCursorColor = errorColor,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor,
            errorIndicatorColor = errorIndicatorColor,
            focusedLabelColor = focusedLabelColor,
            unfocusedLabelColor = unfocusedLabelColor,
            errorLabelColor = errorColor,
            focusedPlaceholderColor = placeholderColor,
            unfocusedPlaceholderColor = placeholderColor,
        )
    // Set only inside the sync effect, so the hint follows value once that effect has run.
    var isEmptyText by remember { mutableStateOf(true) }
    // Written by onFocusChanged and read only to decide whether the clear icon is shown.
    var hasFocus by remember { mutableStateOf(false) }
    // Local copy of text plus selection, which a plain String cannot carry. It starts empty and
    // gets value from the effect below.
    var textFieldValueState by remember { mutableStateOf(TextFieldValue()) }
    // Sync state
    LaunchedEffect(value, textFieldValueState.text) {
        // True when the selection end is at or past the last character, which includes an empty
        // local text (0 >= 0).
        val cursorAtEnd = textFieldValueState.selection.end >= textFieldValueState.text.length
        isEmptyText = value.isEmpty()
        // Examples: local "abc" with the cursor at 3 and caller value "ab" gives selection 2.
        // Local "abc" with the cursor at 1 and value "abxc" keeps selection 1. On first sync the
        // local text is "" and value "123" gives selection 3.
        val textSelectionUpd = if (
            (textFieldValueState.text.isEmpty() && value.length > 1) ||
            cursorAtEnd
        )
            TextRange(value.length)
        else // Cursor is in the middle of the text
            textFieldValueState.selection
        // copy keeps every other field of the TextFieldValue and replaces only the text and the
        // selection.
        textFieldValueState = textFieldValueState.copy(
            text = value,
            selection = textSelectionUpd
        )
    }
    // Every keystroke or cursor move is stored locally first. The caller is notified only when the
    // text differs from value, so moving the cursor or selecting text never calls onValueChange.
    BasicTextField(
        value = textFieldValueState,
        onValueChange = { newTextFieldValueState ->
            textFieldValueState = newTextFieldValueState
            val valueState = newTextFieldValueState.text
            if (valueState != value)
                onValueChange(valueState)
        },
        modifier =
            modifier
                .background(containerColor)
                .onFocusChanged {
                    // Focus changes drive the clear icon through hasFocus.
                    hasFocus = it.isFocused
                }
                .defaultMinSize(
                    minWidth = minWidth,
                    minHeight = TextFieldDefaults.MinHeight
                ),
        enabled = enabled,
        readOnly = readOnly,
        textStyle =
            textStyle.merge(
                TextStyle(
                    color =
                        if (textStyle.color != Color.Unspecified)
                            textStyle.color
                        else
                            textColor
                )
            ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = textFieldValueState.text,
                innerTextField = {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp, bottom = 16.dp),
                        contentAlignment =
                            alignment
                    ) {
                        // The text box takes all remaining width through weight(1f), and the
                        // trailing box is only as wide as its content.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                innerTextField()
                            }
                            // Example: with no trailingIcon, value "a", focused and editable, the
                            // clear icon is shown. If a trailingIcon is given it always wins, and
                            // if it is null and any other condition fails, the box stays empty.
                            val showClear = trailingIcon == null && value.isNotEmpty() && hasFocus && !readOnly
                            Box(
                                contentAlignment = Alignment.CenterEnd,
                            ) {
                                if (showClear)
                                    Icon(
                                        painter = painterResource(R.drawable.ic_clear),
                                        contentDescription = null,
                                        modifier =
                                            Modifier
                                                .clickable {
                                                    // Replaces the local state with empty text and a
                                                    // zero selection, then reports "" to the caller,
                                                    // whose new value the sync effect copies back.
                                                    textFieldValueState = TextFieldValue(text = "")
                                                    onValueChange(textFieldValueState.text)
                                                }
                                                .align(Alignment.CenterEnd)
                                                .offset(x = (-8).dp),
                                        tint = Color.Unspecified,
                                    )
                                else
                                    trailingIcon?.invoke(this)
                            }
                        }
                    }
                },
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = placeholder != null,
                label =
                    if (label != null) {
                        {
                            // The label is drawn in upper case. For a password keyboard with more
                            // than one character typed, it gets 16dp of bottom padding, and 0dp
                            // otherwise.
                            Text(
                                text = label.uppercase(),
                                modifier =
                                    Modifier.padding(
                                        bottom =
                                            (if (keyboardOptions.keyboardType == KeyboardType.Password &&
                                                textFieldValueState.text.length > 1
                                            ) 16 else 0).dp
                                    ),
                                style =
                                    MaterialTheme.typography.labelSmall.copy(
                                        fontSize = 14.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                        letterSpacing = 0.sp,
                                    ),
                            )
                        }
                    } else null,
                placeholder = {
                    if (supportingText != null && isEmptyText)
                        Text(
                            text = supportingText,
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                },
                leadingIcon = leadingIcon,
                supportingText =
                    if (placeholder != null) {
                        {
                            // The error line under the field, shown in errorColor only when
                            // placeholder is non-null.
                            Text(
                                text = placeholder,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(top = 8.dp),
                                color = errorColor,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    } else null,
                colors = colors,
                contentPadding = contentPadding,
            )
        },
    )
}

/**
 * Column that lays out caller-supplied fields 8dp apart. The requester it passes in must be
 * attached to a focusable field inside the lambda before the effect calls requestFocus.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FieldForm(
    fields: @Composable
    (ColumnScope.(
        keyboardOptions: KeyboardOptions,
        keyboardOptionsDone: KeyboardOptions,
        focusRequester: FocusRequester
    ) -> Unit)
) {
    Column(
        modifier =
            Modifier
                .padding(vertical = 16.dp),
        verticalArrangement =
            Arrangement.spacedBy(8.dp),
        horizontalAlignment =
            Alignment.Start
    ) {
        // remember keeps the same requester across recompositions, so the effect and the fields
        // refer to one object.
        val firstFocusRequester = remember { FocusRequester() }
        val softwareKeyboardController = LocalSoftwareKeyboardController.current

        // Keyed on a constant, so it runs once each time the form enters composition. It focuses
        // the field, waits one second, and then asks the software keyboard to show; a null
        // controller is skipped.
        LaunchedEffect(true) {
            firstFocusRequester.requestFocus()
            delay(1000)
            @Suppress("DEPRECATION")
            softwareKeyboardController?.show()
        }

        // The first options (ImeAction.Next) are meant for the fields before the last one, and the
        // second (ImeAction.Done) for the last. Both capitalize sentences, and which field uses
        // which is up to the lambda.
        fields(
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next,
            ),
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            firstFocusRequester
        )
    }
}

/**
 * Preview of a full-width field holding "123". The supportingText hint stays hidden because value
 * is not empty, and with no focus the clear icon is not drawn.
 */
@Preview
@Composable
fun FieldPreview() {
    CheckTextField(
        value = "123",
        onValueChange = {},
        modifier =
            Modifier
                .fillMaxWidth(),
        supportingText = "Phone number",
        minWidth = 0.dp,
        contentPadding = PaddingValues(0.dp)
    )
}

/**
 * Full-width row with 24dp side padding, the description on the left and the switch pushed to the
 * right by SpaceBetween.
 */
@Composable
fun SwitchRow(
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) =
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Rows align to the top, and the 16dp top padding moves the text down next to the taller
        // switch.
        Text(
            text = description,
            modifier = Modifier.padding(top = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
        // Uses CheckSwitch's default colors, and enabled is passed straight through.
        CheckSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
        )
    }
